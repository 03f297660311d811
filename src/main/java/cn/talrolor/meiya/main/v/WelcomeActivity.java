/*
 * Splash screen that animates the logo and then closes itself. On create it clears the expired
 * image disk cache, and initData starts loading startup data and checks the stored user token. The
 * back key is ignored, so the animation's end is the only place this class finishes itself.
 */
package cn.talrolor.meiya.main.v;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.SimpleAnimatorListener;
import cn.talrolor.meiya.common.p.CommonProcess;
import cn.talrolor.meiya.debug.MyBuildConfig;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.user.p.UserProcess;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import in.syvatia.widget.R;

public class WelcomeActivity extends BaseActivity {
    MyBuildConfig buildConfig = new MyBuildConfig();

    ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_welcome);

        ImageLoadManager.getInstance().cleanExpiredDiskCache();
    }

    @Override
    protected void initViews() {
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(logoImage, "alpha", 0.0f, 1.0f)
                .setDuration(500);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoImage, "scaleX", 1.0f, 1.1f)
                .setDuration(1500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoImage, "scaleY", 1.0f, 1.1f)
                .setDuration(1500);
        // The logo fades in over 500 ms while scaling to 110% over 1500 ms. With the 1000 ms start
        // delay, the set ends about 2500 ms after start, and the listener then finishes the
        // activity.
        animatorSet.play(alpha).with(scaleX);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishWithAnimation();
                // The listener removes itself after its single use.
                animatorSet.removeListener(this);
            }
        });
        animatorSet.setStartDelay(1000);
        animatorSet.start();

        // The thanks text is shown only for the build that MyBuildConfig flags.
        if (buildConfig.isYingyongbaoShoufa()) {
            findViewById(R.id.tv_thanks_yingyongbao).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        CommonProcess.loadStartupData();
        validateUserToken();
    }

    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void validateUserToken() {
        UserProcess userProcess = new UserProcess();
        // The null callback means the validation result is not handled here.
        userProcess.validateToken((UserProcess.MeiyaTokenValidateCallback) null);
    }

    @Override
    public void onBackPressed() {
        // 欢迎页不响应返回键
    }
}
