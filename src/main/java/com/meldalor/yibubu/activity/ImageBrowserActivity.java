/*
 * Shows a swipeable, full-screen gallery of images whose source strings and start index come from
 * the launching intent, with a row of dot indicators beneath. The pager adapter inflates one page
 * per image on demand and loads it through GlideUtil. A page-change listener moves the checked
 * dot. Dots are radio buttons whose view ids equal page positions, which lets the listener check a
 * dot by position alone.
 */
package com.meldalor.yibubu.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.wiget.DragImageView;

import java.util.List;

public class ImageBrowserActivity extends BaseActivity {

    private ViewPager vpImageBrowser;
    private RadioGroup rgPager;
    /**
     * Holds the live page view for each position and is sized to the image count. A slot is filled
     * when the pager creates that page and is set back to null when the pager destroys it.
     */
    private View[] photoAlbumViews;
    private List<String> photoAlbumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        initView();
    }

    private void initView() {
        vpImageBrowser = findViewById(R.id.vpImageBrowser);
        rgPager = findViewById(R.id.rgPager);

        // "current" is the page to open on and defaults to the first. "photoAlbum" is the list of
        // image strings, one page each, so an empty list yields no pages and no dots.
        int currentId = getIntent().getIntExtra("current",0);
        photoAlbumList= (List<String>) getIntent().getSerializableExtra("photoAlbum");
        photoAlbumViews=new View[photoAlbumList.size()];
        vpImageBrowser.setAdapter(new PagerAdapter() {
                                      @Override
                                      public boolean isViewFromObject(View view, Object object) {
                                          // instantiateItem returns the page view itself as the
                                          // key object, so an identity comparison is enough to
                                          // match a view to its page.
                                          return view == object;
                                      }

                                      @Override
                                      public int getCount() {
                                          return photoAlbumList.size();
                                      }

                                      @Override
                                      public void destroyItem(ViewGroup container, int position,
                                                              Object object) {
                                          // Removes the stored view rather than the passed object;
                                          // both are the same instance because instantiateItem
                                          // returned the stored view.
                                          container.removeView(photoAlbumViews[position]);
                                          photoAlbumViews[position] = null;
                                      }

                                      @Override
                                      public Object instantiateItem(ViewGroup container, int position) {
                                          photoAlbumViews[position] = getLayoutInflater().inflate(R.layout.image_browser_item_image,
                                                  null);
                                          DragImageView imageView = photoAlbumViews[position].findViewById(R.id.ivImage);
                                          imageView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  finish();
                                              }
                                          });
                                          GlideUtil.displayImage(photoAlbumList.get(position),imageView);
                                          container.addView(photoAlbumViews[position]);
                                          return photoAlbumViews[position];
                                      }
                                  }

        );
        vpImageBrowser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This works only because addview gave button i the id i, so selecting page 2
                // checks the third dot.
                rgPager.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The dots are added after this call, so the start dot cannot rely on the page listener.
        // setRaidBtnAttribute checks it directly when its id matches currentId.
        vpImageBrowser.setCurrentItem(currentId);
        addview(photoAlbumList.size(),currentId,rgPager);
    }

    /**
     * 根据数量添加点布局
     */
    public void addview(int count,int current,RadioGroup rg){
        // Creates buttons with ids 0 through count-1 in order. For example, count 3 gives ids 0, 1
        // and 2, each dot 4dp wide with a 5dp margin on every side, so each dot takes 14dp along
        // the row.
        for(int i=0;i<count;i++){
            RadioButton button=new RadioButton(this);
            setRaidBtnAttribute(button,i,current);
            rg.addView(button);
            int margin= (int) CommonUtils.dpToPx(this,5.0F);
            // The cast holds because setRaidBtnAttribute gave the button LinearLayout params, and
            // RadioGroup lays out its children as a LinearLayout.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.setMargins(margin,margin,margin,margin);
            button.setLayoutParams(layoutParams);
        }
    }


    private void setRaidBtnAttribute(RadioButton button, int id,int current) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.selector_point);
            // The background resource gives the dot its look, and the transparent button drawable
            // hides the standard radio circle.
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The id doubles as the page index that onPageSelected checks.
            button.setId(id);
            if(id == current){
                button.setChecked(true);
            }
            int width=(int)CommonUtils.dpToPx(this,4.0F);
            button.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rlp=new LinearLayout.LayoutParams(width,width);
            button.setLayoutParams(rlp);
        }
    }

}
