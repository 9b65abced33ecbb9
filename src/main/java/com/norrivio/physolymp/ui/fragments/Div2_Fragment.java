package com.norrivio.physolymp.ui.fragments;

/**
 * Rating of division 2 in RatingActivity: Div1_Fragment asking for division 2.
 */
public class Div2_Fragment extends Div1_Fragment {

    @Override
    int getDivision() {
        return 2;
    }
}
