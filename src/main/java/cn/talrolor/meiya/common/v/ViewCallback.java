/*
 * Lets view code show toasts from text or resources and update named fields.
 */
package cn.talrolor.meiya.common.v;

public interface ViewCallback {
	void showToast(String msg);
	void showToastByRes(int msgId);
	void updateField(String fieldName, Object data);
}
