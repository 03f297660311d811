/*
 * Lets the user pick or type a brand, and optionally a product, and then returns them to the
 * caller as an activity result. loadBrands relies on process, listView and brandAdapter, which are
 * set in initViews, so initViews must run before initData. Typing in the brand field queries
 * brands again. Tapping a brand fills the field and requests that brand's products, which replace
 * the brand list in the shared ListView. submit keeps the tapped selectedBrand and selectedProduct
 * only while the field text still equals their names, otherwise it builds id-0 entries from the
 * typed text, checks both names against the sensitive word list and finishes with RESULT_OK.
 */
package cn.talrolor.meiya.good.cover.band;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.SensitiveWordsHelper;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GoodBrandInputActivity extends BaseActivity implements View.OnClickListener {

	private GoodBrandProcess process;
	private EditText brandInput, productInput;
	private BrandsRequest brandsRequest;
	private ProductRequest productRequest;
	private List<Brand> brands;
	private List<Product> products;
	private BrandAdapter brandAdapter;
	private ProductsAdapter productsAdapter;
	private ListView listView;
	private TextView hintView;
	private Button submitButton;
	/**
	 * Last brand tapped in the list; submit replaces it with an id-0 brand when the brand field no
	 * longer matches its name.
	 */
	private Brand selectedBrand;
	private Product selectedProduct;
	private SensitiveWordsHelper sensitiveWords;
	private ImageView backView;
	/**
	 * Filled from the optional "brandname" and "productname" extras and written into the fields at
	 * the end of initViews, so their text watchers run on them.
	 */
	private String initialBrandName;
	private String initialProductName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialBrandName = getIntent().getStringExtra("brandname");
		initialProductName = getIntent().getStringExtra("productname");
		setContentView(R.layout.activity_good_brand_input);
    }

	@Override
	protected void onDestroy() {
		// Closes the soft keyboard before the base class destroys the activity.
		ViewUtil.hideSoftInput(this);
		super.onDestroy();
	}

    @Override
    protected void initData() {
    	loadBrands();
    }
    
    /**
     * 请求后台品牌信息
     * */
	public void loadBrands() {
		// Each call builds a new request from the current brand field text. On success the brand
		// adapter is put back on the shared list, which may be showing products, and is refilled
		// with the returned list, which is also the list findBrandId searches.
		process.requestBrands(buildBrandsRequest(), new BaseProcess.ResponseCallBack<List<Brand>>() {
    			@Override
    			public void onResponse(HttpResponse<List<Brand>> response) {
    				listView.setAdapter(brandAdapter);
    				brands = response.data;
    				brandAdapter.setItems(brands);
    				brandAdapter.notifyDataSetChanged();
    			}

    			@Override
    			public void onException(HttpException e) {
    				// A failure only shows the exception message and leaves the list as it is.
    				ToastUtil.showToastNow(e.getMessage());

    			}
    		});
	}
    
    /**
     * 请求后台商品信息
     * */
    public void loadProducts(Brand b) {
    	// The search key is the product field text at the time of this call.
    	process.requestProducts(buildProductRequest(b), new BaseProcess.ResponseCallBack<List<Product>>() {
    		@Override
    		public void onResponse(HttpResponse<List<Product>> response) {
    			products = response.data;
    			// A null or empty result leaves the list on its current adapter and the products
    			// adapter untouched, although the products field still takes the response data.
    			if(products != null &&products.size() > 0) {
    				productsAdapter.setItems(products);
    				listView.setAdapter(productsAdapter);
    				productsAdapter.notifyDataSetChanged();
    			}
    		}
    		
    		@Override
    		public void onException(HttpException e) {
				ToastUtil.showToastNow(e.getMessage());
    		}
    	});
    }
    
    @Override
    protected void initViews() {
    	setTitleText("品牌");
    	// The process and both adapters must exist before initData calls loadBrands and before any
    	// listener below can fire.
    	process = new GoodBrandProcess();
    	brandAdapter = new BrandAdapter(getApplicationContext());
    	productsAdapter = new ProductsAdapter(getApplicationContext());
    	brandInput = (EditText) findViewById(R.id.input1);
    	listView = (ListView) findViewById(R.id.listview);
    	productInput = (EditText) findViewById(R.id.input2);
    	hintView = (TextView) findViewById(R.id.hintview);
    	submitButton = (Button) findViewById(R.id.submitButton);
    	backView = (ImageView) findViewById(R.id.imageView1);
    	sensitiveWords = SensitiveWordsHelper.getInstance(this);
    	submitButton.setOnClickListener(this);
    	products = new ArrayList<Product>();
    	brands = new ArrayList<Brand>();
    	/**
    	 * “返回”按钮
    	 * */
    	backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    	
    	/**
    	 * 点击品牌：填入品牌名称并加载该品牌的商品
    	 * */
    	brandAdapter.setOnItemClickCallBack(new BrandAdapter.OnItemClickCallBack() {
			@Override
			public void onItemClick(Brand b) {
			     // setText fires the brand watcher, which finds b in brands and empties the brand
			     // list unless b.id is 0. selectedBrand is set afterwards, so submit sees a field
			     // that matches its name.
			     brandInput.setText(b.name);
			     loadProducts(b);
			     // Focus moves to the product field with the keyboard shown, so the user can type
			     // or pick a product next.
			     productInput.requestFocus();
			     ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
			     showSoftInput(productInput, InputMethodManager.SHOW_IMPLICIT);
			     selectedBrand = b;
			    
			}
		});
    	
    	productsAdapter.setOnItemClickListener(new ProductsAdapter.OnitemClickProduct() {
			
			@Override
			public void onItemClick(Product p) {
				productInput.setText(p.name);
				selectedProduct = p;
			}
		});
    	// Touching a row in either list dismisses the keyboard.
    	brandAdapter.setOnItemTouchListener(new BrandAdapter.OnItemTouchListener() {
			
			@Override
			public void onItemTouch() {
				ViewUtil.hideSoftInput(GoodBrandInputActivity.this);
				
			}
		});
    	
    	productsAdapter.setOnItemTouchListener(new ProductsAdapter.OnItemTouchListener() {
			
			@Override
			public void onTouch() {
				ViewUtil.hideSoftInput(GoodBrandInputActivity.this);
				
			}
		});
    	
    	/**
    	 * 默认显示品牌列表
    	 * */
    	listView.setAdapter(brandAdapter);
    	
    	/**
    	 * 监听品牌输入栏
    	 * */
    	brandInput.addTextChangedListener(new SimpleTextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
    			// Over 20 characters shows a toast and cuts the field to its first 20; that
    			// setText runs this watcher again with the shortened text.
    			if (!isLengthValid(s.toString())) {
					ToastUtil.showToastNow("不能超过20个字哦");
    				brandInput.setText(s.toString().subSequence(0, 20));
                }
				// An id of 0, meaning no exact name match or a brand whose id is 0, starts a new
				// brand query with the typed text as key, while an exact match with a nonzero id
				// empties the brand list. Example: typing "Ab" when brands holds only "Abc" gives
				// 0 and searches for "Ab".
				int id = findBrandId(s.toString());
				if(id == 0) {
					loadBrands();
				} else {
					brandAdapter.clear();
					brandAdapter.notifyDataSetChanged();
				}
				
				// The product field can take focus only while the brand field has text.
				if(!TextUtil.isEmptyOrNull(s.toString())) {
					setInputFocusable(productInput, true);
				}
				else {
					setInputFocusable(productInput, false);
				}
				updateHintVisibility(s.toString());
				
			}
    		
    	});
    	
    	productInput.addTextChangedListener(new SimpleTextWatcher() {
    		  @Override
              public void afterTextChanged(Editable s) { 
                  // Same 20 character cut as the brand field, but no query follows.
                  if (!isLengthValid(s.toString())) {
					ToastUtil.showToastNow("不能超过20个字哦");
                      productInput.setText(s.toString().subSequence(0, 20));
                  }
                  updateHintVisibility(s.toString());
              }
    	});
    		
    	productInput.setOnClickListener(this);
    	// Focusing the product field checks the brand first; an empty brand also makes the product
    	// field unfocusable again.
    	productInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					checkBrandFilled();
				
			}
		});
    	// The heading shows the hot brands text while the brand field has focus and the hot
    	// products text otherwise.
    	brandInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					hintView.setText("热门品牌");
				else {
					hintView.setText("热门商品");
				}
			}
		});
    	productInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
    		
    		@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key on the product field submits; any other action keeps its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                } else {
                    return false;
                }
			}
    	});
    
    	brandInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Next, a filled brand returns false so default handling moves focus on, while
				// an empty brand returns true, which consumes the action and keeps focus here.
				if(actionId == EditorInfo.IME_ACTION_NEXT) {
					if(checkBrandFilled())
						return false;
					return true;
				}
				return false;
			}
		});
    	// Setting the initial names here runs the watchers above, so an initial brand starts a
    	// brand search and enables the product field.
    	if(!TextUtil.isEmptyOrNull(initialBrandName)) 
    		brandInput.setText(initialBrandName);
		if(!TextUtil.isEmptyOrNull(initialProductName))
		    productInput.setText(initialProductName);
    }
    
    
    /**
     * 初始化请求品牌对象
     * */
    public BrandsRequest buildBrandsRequest(){
    	brandsRequest = new BrandsRequest();
    	// An empty brand field asks for hot brands with no key; otherwise isHot is 0 and the text
    	// is the key. Example: "Ni" sends isHot 0 with key "Ni".
    	if("".equals(brandInput.getText().toString())) {
    		brandsRequest.isHot = 1;
    	} else {
    		brandsRequest.isHot = 0;
    		brandsRequest.key = brandInput.getText().toString();
    	}
    	return brandsRequest;
    }
    
    /**
     * 初始化请求商品对象
     * */
    public ProductRequest buildProductRequest(Brand b) {
    	productRequest = new ProductRequest();
    	// A null brand gives isHot 0 with brandId left at 0; a given brand gives isHot 1 and its
    	// id.
    	if(b == null)
    		productRequest.isHot = 0;
    	else {
    		productRequest.isHot = 1;
    		productRequest.brandId = b.id;
    		
    	}
    	productRequest.key = productInput.getText().toString();
    	return productRequest;
    }
    /**
     * 查找品牌id
     * @param  name 品牌名称
     * */
    public int findBrandId(String name) {
    	// Scans the whole list and keeps the id of the last brand whose name equals the input
    	// exactly; 0 means no match or an empty list. Example: brands ("A", 5) and ("B", 7) with
    	// input "B" give 7.
    	int id = 0;
    	if(brands != null && brands.size() > 0) {
    		for(Brand b : brands) {
    			id = b.name.equals(name) ? b.id : id; 
    		}
    	}
    	return id; 
    }
  
    /**
     * 设置EditText是否可获取焦点
     * @param  input EditText
     * @param  beFocusable 是否可获取焦点
     * */
	public void setInputFocusable(EditText input, boolean beFocusable) {
		// Both flags are set so touch focus follows the same rule as keyboard focus.
		input.setFocusable(beFocusable);
		input.setFocusableInTouchMode(beFocusable); 
	}
    @Override
	public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.submitButton:
    		submit();
    		break;
    	// Tapping the product field runs the same brand check as focusing it.
    	case R.id.input2:
    		checkBrandFilled();
    		break;
    	}
	}

    void submit() {
        // A brand is required: the brand field must not be empty.
        if (TextUtils.isEmpty(brandInput.getText().toString())) {
			ToastUtil.showToastNow("品牌不能为空哦");
            return;
        }else if(!(selectedBrand != null && brandInput.getText().toString().equals(selectedBrand.name))) {
			//自己输入的品牌
			selectedBrand = new Brand();
			selectedBrand.id = 0;
			selectedBrand.name = brandInput.getText().toString();
			
		}
        
		// Same rule for the product, except that an empty product field clears the selection so no
		// product is returned. Example: tapping "X" and then editing it to "XY" gives a new
		// product with id 0 named "XY".
		if((selectedProduct == null || !productInput.getText().toString().equals(selectedProduct.name))){
			if(TextUtils.isEmpty(productInput.getText().toString())){
				selectedProduct = null;
			}else{
				//自己输入的商品
				selectedProduct = new Product();
				selectedProduct.id = 0;
				selectedProduct.name = productInput.getText().toString();
			}
			
		}
		// When either name contains a sensitive word, this stops before any result is set and the
		// user stays on the screen to edit.
		if (!validateSelection()) {
            return;
        }
        // The result always carries "brand", and carries "product" only when one was tapped or
        // typed.
        Intent data = new Intent();
        data.putExtra("brand", selectedBrand);
        if (selectedProduct != null) {
            data.putExtra("product", selectedProduct);
        }
        setResult(RESULT_OK, data);
        ViewUtil.hideSoftInput(this);
        finish();
    }
    
    private boolean validateSelection() {
    	// Null selections are skipped; a sensitive word in either name shows the same toast and
    	// returns false.
    	if (selectedBrand != null && sensitiveWords.containsSensitiveWord(selectedBrand.name)) {
    		ToastUtil.showToastNow("包含违禁信息请修改后提交");
    		return false;
    	} else if (selectedProduct != null && sensitiveWords.containsSensitiveWord(selectedProduct.name)) {
    		ToastUtil.showToastNow("包含违禁信息请修改后提交");
    		return false;
    	} else {
    		return true;
    	}
    }
	
    /**
     * 是否输入品牌
     * @return boolean true表示前一个EditText不为空返回继续操作后一个EditText，否则返回false
     * */
	private boolean checkBrandFilled() {
		// An empty brand makes the product field unfocusable and shows a toast; a filled brand
		// switches the heading to the hot products text.
		if(TextUtils.isEmpty(brandInput.getText().toString())){
			setInputFocusable(productInput, false);
			ToastUtil.showToastNow("品牌不能为空哦");
			return false;
		} else {
			hintView.setText("热门商品");
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first, then hideSoftKeyboard.
		super.onBackPressed();
		hideSoftKeyboard();
	}

    public boolean isLengthValid(String value) {
    	// Empty text counts as valid, otherwise at most 20 characters are allowed. Example: 21
    	// characters gives false.
    	return TextUtils.isEmpty(value) || value.length() <= 20;
    }
    
    public void updateHintVisibility(String content) {
    	// The hint heading is shown only while the given text is empty or null.
    	if(!TextUtil.isEmptyOrNull(content)){
			hintView.setVisibility(View.GONE); 
		} else {
			hintView.setVisibility(View.VISIBLE); 
		}
    }
    
}
