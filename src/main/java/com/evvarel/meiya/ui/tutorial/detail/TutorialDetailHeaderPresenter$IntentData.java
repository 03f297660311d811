package com.evvarel.meiya.ui.tutorial.detail;

import cn.talrolor.meiya.common.m.Product;
import com.evvarel.meiya.model.User;

import java.io.Serializable;

/**
 * Serializable. Product and User must be serializable too, or writing this fails.
 */
public class TutorialDetailHeaderPresenter$IntentData implements Serializable {
    public long goodDetailId;
    public int tutorId;
    public Product product;
    public User user;
}
