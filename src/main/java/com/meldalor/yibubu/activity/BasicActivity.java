package com.meldalor.yibubu.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the courseware screens; they manage their own calls and players.
 */
public class BasicActivity extends AppCompatActivity {
}
