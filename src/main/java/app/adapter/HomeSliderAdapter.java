/*
 * Builds one full-width ViewPager page per SlideItem, showing its title and image, and routes a
 * tap on the page's card by the slide's type string. instantiateItem creates each page, adds it to
 * the pager and uses the view itself as its key. destroyItem removes the page again. Because
 * getItemPosition reports POSITION_NONE and saveState returns null, pages are rebuilt from the
 * slides list rather than restored.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.CategoryActivity;
import com.rallafen.app.ui.activities.MovieActivity;
import com.rallafen.app.ui.activities.SerieActivity;
import com.rallafen.app.ui.activities.TopActivity;

import app.image.ImageLoader;

import model.SlideItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSliderAdapter extends PagerAdapter
{
    private Activity activity;
    /**
     * Replaced by the constructor argument, so the list passed in is the one read.
     */
    private List<SlideItem> slides = new ArrayList<>();

    public HomeSliderAdapter(Activity activity, List<SlideItem> slides)
    {
        this.slides = slides;
        this.activity = activity;
    }

    /**
     * Overload taking a plain View; it casts the container to ViewPager before removing the page.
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

    /**
     * POSITION_NONE: every page is rebuilt when notifyDataSetChanged is called.
     */
    public int getItemPosition(Object obj)
    {
        return POSITION_NONE;
    }

    /**
     * 1f makes each page span the full pager width.
     */
    public float getPageWidth(int position)
    {
        return 1f;
    }

    /**
     * Inflates without attaching, fills in the title and image, and wires the click. It then adds
     * the view to the container and returns that same view as the page key that isViewFromObject
     * compares.
     */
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
                // Each branch needs a non-null type and the matching slide field set; otherwise
                // the tap does nothing. Types 1, 4 and 5 reach the single startActivity at the
                // end. Type 2 starts its own activity with a scale-up animation and returns. Type
                // 3 returns without opening anything.
                Intent intent = null;

                if (slides.get(position).getType().equals("1") && slides.get(position).getUrl() != null)
                {
                    // Type 1 hands the slide's URL to ACTION_VIEW, so the system picks the app
                    // that opens it.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slides.get(position).getUrl()));
                }
                else if (slides.get(position).getType().equals("2") && slides.get(position).getCategory() != null)
                {
                    intent = new Intent(activity.getApplicationContext(), CategoryActivity.class);
                    intent.putExtra("category", slides.get(position).getCategory());
                    activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                    return;
                }
                else if (slides.get(position).getType().equals("3") && slides.get(position).getChannel() != null)
                {
                    return;
                }
                else if (slides.get(position).getType().equals("4") && slides.get(position).getMovie() != null)
                {
                    // Only the movie types "movie" and "serie" open a screen; any other value ends
                    // the tap.
                    if (slides.get(position).getMovie().getType().equals("movie"))
                    {
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, image, "imageMain");
                        intent = new Intent(activity, MovieActivity.class);
                    }
                    else if (slides.get(position).getMovie().getType().equals("serie"))
                    {
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, image, "imageMain");
                        intent = new Intent(activity, SerieActivity.class);
                    }
                    else
                    {
                        return;
                    }

                    // The movie is passed as a Parcelable under poster, together with a true
                    // fromSlider flag.
                    intent.putExtra("poster", (Parcelable) slides.get(position).getMovie());
                    intent.putExtra("fromSlider", true);
                }
                else if (slides.get(position).getType().equals("5") && slides.get(position).getGenre() != null)
                {
                    // Type 5 opens TopActivity in genre order for the slide's genre id, titled
                    // with the genre title.
                    intent = new Intent(activity.getApplicationContext(), TopActivity.class);
                    intent.putExtra("order", "genre");
                    intent.putExtra("genre", slides.get(position).getGenre().getId());
                    intent.putExtra("title", slides.get(position).getGenre().getTitle());
                }
                else
                {
                    return;
                }

                activity.startActivity(intent);
            }
        });

        // Loads the slide image into the page, with R.drawable.placeholder as the placeholder.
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
