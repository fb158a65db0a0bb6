package com.belvotix.routinesplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Grid view with a palette of available colors for the user to choose.
 * Clicking an item sends the adapter position back via resultOK intent.
 * <p>
 * To use this, override in another activity the onActivityResult method and get the intent extra
 * value such: data.getExtras().getInt("colorPosition")
 * where colorPosition is the position in the palette used in this class.
 * Use the ColorUtils to retrieve the actual color back.
 */
public class ColorPickerGrid extends android.support.v7.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_color_grid_view);
        GridView colorPickerGridView = (GridView) findViewById(R.id.color_grid_view);
        colorPickerGridView.setAdapter(new ColorSwatchAdapter(this));  //attach custom adapter
        colorPickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent = new Intent();
                // The position is the index into swatches, so it is also a valid index into the
                // ColorUtils palette while both hold nine entries.
                resultIntent.putExtra("colorPosition", position);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    public class ColorSwatchAdapter extends BaseAdapter {
        private Context context;
        /**
         * The order of these drawables must match the palette in ColorUtils, because only the
         * index is returned and ColorUtils maps it back to a color.
         */
        private Integer[] swatches = { //define the colors to display
                R.drawable.circle_teal, R.drawable.circle_deep_purple, R.drawable.circle_red,
                R.drawable.circle_light_green, R.drawable.circle_blue, R.drawable.circle_pink,
                R.drawable.circle_amber, R.drawable.circle_brown, R.drawable.circle_grey
        };

        public ColorSwatchAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return swatches.length;
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads item data here; the click listener uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view already has its size, scale and padding, so only the image needs
            // setting.
            if (convertView == null) {
                //dynamically create swatch via ImageView
                imageView = new ImageView(context);
                // The height is a fixed 140 pixels rather than dp, so swatches look smaller on
                // dense screens.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setPadding(8, 8, 8, 8);
            } else {
                //recycle item in the loop
                imageView = (ImageView) convertView;
            }
            //set the actual colors
            imageView.setImageResource(swatches[position]);
            return imageView;
        }
    }
}
