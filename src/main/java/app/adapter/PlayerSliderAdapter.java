/*
 * Uses the same page lifecycle as HomeSliderAdapter: one full-width page per SlideItem with its
 * title and image, rebuilt rather than restored. Every tap opens PlayerActivity for that slide,
 * with fixed extras that mark it as an mp4 movie.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.PlayerActivity;

import app.image.ImageLoader;

import model.SlideItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerSliderAdapter extends PagerAdapter
{
    private Activity activity;
    /**
     * Replaced by the constructor argument, so the caller's list is the one read.
     */
    private List<SlideItem> slides = new ArrayList<>();

    public PlayerSliderAdapter(Activity activity, List<SlideItem> slides)
    {
        this.slides = slides;
        this.activity = activity;
    }

    /**
     * Overload taking a plain View; it casts the view to ViewPager to remove the page.
     */
    public void destroyItem(View view, int i, Object object)
    {
        ((ViewPager) view).removeView((View) object);
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object object)
    {
        viewGroup.removeView((View) object);
    }

    public int getCount()
    {
        return this.slides.size();
    }

    public int getItemPosition(Object obj)
    {
        return POSITION_NONE;
    }

    public float getPageWidth(int position)
    {
        return 1f;
    }

    public Object instantiateItem(ViewGroup viewGroup, int position)
    {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_slide_one, viewGroup, false);

        TextView title = view.findViewById(R.id.text_view_item_slide_one_title);
        ImageView image = view.findViewById(R.id.image_view_item_slide_one);

        title.setText(slides.get(position).getTitle());

        CardView cardView = view.findViewById(R.id.card_view_item_slide_one);
        cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the slide at tap time, and getId() must be non-null. The id goes through
                // intValue before being widened to long, and the same URL is sent as both url and
                // urlx.
                SlideItem slide = slides.get(position);
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("id", (long) slide.getId().intValue());
                intent.putExtra("url", slide.getUrl());
                intent.putExtra("urlx", slide.getUrl());
                intent.putExtra("type", "mp4");
                intent.putExtra("image", slide.getImage());
                intent.putExtra("kind", "movie");
                intent.putExtra("title", slide.getTitle());

                activity.startActivity(intent);
            }
        });

        ImageLoader.with(activity).load(slides.get(position).getImage()).placeholder(R.drawable.placeholder).into(image);

        viewGroup.addView(view);

        return view;
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    public Parcelable saveState()
    {
        return null;
    }
}
