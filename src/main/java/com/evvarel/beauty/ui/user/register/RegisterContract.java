/*
 * Pairs a presenter interface with a view interface. The presenter receives the screen's actions
 * with phone, code and password. The view is called back with results, dialogs and progress state.
 * Each side is typed against the other through BaseView's type parameter.
 */
package com.evvarel.beauty.ui.user.register;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;

public interface RegisterContract {
    /**
     * Through ViewLifecycle it also supplies onStart, which RegisterActivity calls in
     * setPresenter.
     */
    public interface RegisterPresenter extends ViewLifecycle {
        /**
         * 发送注册验证码
         */
        void sendRegisterCode(String mobile);

        /**
         * 提交注册信息
         */
        void submitRegistration(String mobile, String code, String password);

        /**
         * 获取语音验证码
         */
        void requestVoiceCode(String mobile);

        /**
         * 取消使用语音验证码
         */
        void cancelVoiceCode();

        /**
         * 设置注册方式 注册、重置密码、绑定手机号
         */
        void setRegisterType(String type);

        /**
         * 确定使用语音验证码
         */
        void confirmVoiceCode();
    }

    /**
     * Implemented by RegisterActivity; setPresenter comes from BaseView.
     */
    public interface RegisterView extends BaseView<RegisterPresenter> {

        /**
         * Toast提示 注册 重置密码 绑定手机
         */
        void showToast(int resId);

        /**
         * For messages that arrive as text rather than string resources.
         */
        void showToast(String message);

        /**
         * 显示语音验证码弹窗
         */
        void showVoiceDialog();

        /**
         * In RegisterActivity, getcodeSuccess, registerSuccess, resetPwdSuccess and
         * phoneBindSuccess each call hideProgressTipsDialog themselves.
         */
        public void showProgressTipsDialog();

        public void hideProgressTipsDialog();

        /**
         * 提示已经注册
         */
        void alreadyRegister();

        /**
         * 已经绑定
         */
        void alreadyBind();

        /**
         * 获取验证码成功
         *
         * @param telePhone 手机号码
         */
        void getcodeSuccess(String telePhone);

        /**
         * 注册成功
         */
        void registerSuccess();

        // 重置密码成功
        void resetPwdSuccess();

        /**
         * 绑定成功
         */
        void phoneBindSuccess();

        /**
         * 显示获取验证码超过次数弹窗
         */
        void showGetCodeMoreThan();

        /**
         * 显示该手机号未注册弹窗
         */
        void showPhoneNoRegisterDialog();

        /**
         * 没有接到验证码弹窗
         */
        void thirdCount();

        /**
         * 获取语音验证码之后显示验证码 密码输入框
         */
        void showViewAfterGetVoiceCode();


    }
}
