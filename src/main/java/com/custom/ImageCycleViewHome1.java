/*
 * A ViewPager whose setImageResources installs a new adapter over the given list, one ImageView
 * page per map. Loading each picture and handling taps are both left to the listener, which
 * receives the map's "image" value and the page's map and position.
 */
package com.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/** A paging carousel of pictures, each map's "image" a picture address. */
public class ImageCycleViewHome1 extends ViewPager {

    public interface ImageCycleViewListener {
        void onImageClick(Map<String, String> info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    public ImageCycleViewHome1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(List<Map<String, String>> list, ImageCycleViewListener listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, the value instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page is built anew each time the pager asks for it and removed again in
                // destroyItem, so nothing is cached between visits.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(v -> listener.onImageClick(list.get(position), position, v));
                listener.displayImage(list.get(position).get("image"), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
