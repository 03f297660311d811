/*
 * Edit-mode params carrying the id of the user being updated.
 */
package cn.talrolor.meiya.user.edit;

public class EditUserParams extends AccountInfoParams {

    public int userId;

    public EditUserParams() {
        super();
        mode = AccountInfoParams.MODE_EDIT;
    }

}
