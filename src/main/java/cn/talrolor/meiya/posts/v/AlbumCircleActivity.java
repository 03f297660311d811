/*
 * Full-screen image pager. onCreate reads a list of Image and a start index from the intent, and
 * setupViewPager attaches an adapter and jumps to that index. Each page inflates album_item, loads
 * the image URL into a PhotoView through Universal Image Loader and shows an "n/total" label.
 * Tapping a photo leaves the activity through onBackPressed.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.MyViewPager;
import cn.talrolor.meiya.common.m.Image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Deprecated
public class AlbumCircleActivity extends Activity {
	private MyViewPager viewPager;
	private ArrayList<Image> images;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_circle);
		// Unchecked cast: the "datas" extra must be an ArrayList of Image; if it is missing,
		// images stays null and getCount reports zero pages.
		images = (ArrayList<Image>) getIntent().getSerializableExtra("datas");
		// Defaults to the first page when no "position" extra is given.
		position = getIntent().getIntExtra("position", 0);
		setupViewPager();
	}
	public void setupViewPager(){
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
    	SamplePagerAdapter adapter = new SamplePagerAdapter(images);
    	viewPager.setAdapter(adapter);
    	// Set after setAdapter so the adapter already knows the page count when the index is
    	// applied.
    	viewPager.setCurrentItem(position);
	}
	

	class SamplePagerAdapter extends PagerAdapter {
		private List<Image> listImage;
	     public SamplePagerAdapter(List<Image> listImage){
	    	 this.listImage = listImage;
	     }

	     DisplayImageOptions options;
	     PhotoView photoView;
	     /**
	      * One listener shared by every page, so a tap on any photo closes the activity.
	      */
	     PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				onBackPressed();
			}
	    };
	    ImageLoader imageLoader = ImageLoader.getInstance();
	    LayoutInflater inflater = getLayoutInflater();
	    @Override
	    public int getCount() {
	    	return listImage == null ? 0 : listImage.size();
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
		  View imageLayout = inflater.inflate(R.layout.album_item, container, false);
		  PhotoView photo = (PhotoView) imageLayout.findViewById(R.id.photoview);
		  TextView pageText = (TextView) imageLayout.findViewById(R.id.page_index);
          imageLoader.displayImage(listImage.get(position).url, photo);
          photo.setOnViewTapListener(viewTapListener);
	      MyViewPager vpager = (MyViewPager) container;
	      // The page has to be added to the container here, because isViewFromObject matches pages
	      // by comparing the view with the returned object.
	      vpager.addView(imageLayout, 0);
	      // Shows a 1-based index, e.g. position 0 of 5 images gives "1/5".
	      pageText.setText((position+1) + "/" + getCount());
	      return imageLayout;
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	return view == object;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	((MyViewPager) container).removeView((View) object);
	    }
	 
	}
}
