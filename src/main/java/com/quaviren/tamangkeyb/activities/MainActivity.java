/*
 * Walks the user through setting up the keyboard on a three-page pager. The first page enables it
 * in system settings, the second picks it as the default input method, and the third shows the
 * type-here layout. Both setup checks search strings for the app's package name: one is the
 * enabled list from InputMethodManager, the other is the default input method from secure
 * settings. onCreate sets the widgets from these checks, and onResume repeats them, so returning
 * from settings or the picker updates the check marks. Page changes control which action panel
 * shows, the text below the pager, the dot row and the next button's label.
 */
package com.quaviren.tamangkeyb.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quaviren.tamangkeyb.R;
import com.quaviren.tamangkeyb.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TamangKeyboardActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPagerCustomDuration viewPager;
    private RecyclerView pagination;
    private PaginationRecyclerViewAdapter paginationRecyclerViewAdapter;
    /**
     * Text resources shown below the pager, indexed by page position in onPageSelected.
     */
    private int[] content = new int[]{R.string.first, R.string.second, R.string.third , R.string.fourth};
    private TextView next, contentText;
    private RelativeLayout enableKeyboard, chooseKeyboard, typeHereLayout;
    private ImageView isKeyboardChoosen;
    /**
     * Set in onCreate. If the service is unavailable it is null, and list then stays null.
     */
    InputMethodManager im;
    /**
     * Matched as a substring against both the enabled-method list and the default method id.
     */
    private String packageName = "com.quaviren.tamangkeyb";
    /**
     * list is the string form of the enabled input methods, refreshed in onCreate and onResume.
     * defaultKeyboard is read once in onCreate and later used when the pager builds its second
     * page.
     */
    private String list, defaultKeyboard;
    private TextView enableTextView;
    private ImageView enabledImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Pan mode shifts the window instead of resizing it when a soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Null when no default input method is set; the checks below read that as not chosen.
        defaultKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        System.out.println(defaultKeyboard);
        // Views must be looked up before listeners are attached and before the dot row and pager
        // are set up, since all of these use the fields filled here.
        initiliseView();
        initialiseListener();
        preparePaginationRecyclerView(pagination);
        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.setScrollDurationFactor(3);
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // The enabled check below is a substring search of this list's string form for the
            // package name.
            list = im.getEnabledInputMethodList().toString();
        }
        if (list != null) {
            // Enabled shows a check mark and a blue border on the enable panel. Otherwise it shows
            // the keyboard icon and a light border.
            if (list.contains(packageName)) {
                enableTextView.setText(getResources().getString(R.string.enable_tamang_keyboard));
                enabledImageView.setImageResource(R.drawable.ic_checked);
                enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_blue));
            }
            else
            {
                enableTextView.setText(getResources().getText(R.string.enable_tamang_keyboard));
                enabledImageView.setImageResource(R.drawable.ic_keyboard_black_24dp);
                enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_light));
            }
        }
        // This runs after the enabled check and sets enableKeyboard's background again, so here
        // the default-method result decides that panel's final colour.
        if (defaultKeyboard != null && defaultKeyboard.contains(packageName)) {
            isKeyboardChoosen.setImageResource(R.drawable.ic_checked);
            enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_blue));
        }
        else
        {
            isKeyboardChoosen.setImageResource(R.drawable.ic_keyboard_black_24dp);
            enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_light));
        }
    }

    @Override
    protected void initiliseView() {
        pagination = (RecyclerView) findViewById(R.id.pagination);
        viewPager = (ViewPagerCustomDuration) findViewById(R.id.viewpager);
        next = (TextView) findViewById(R.id.next);
        contentText = (TextView) findViewById(R.id.content);
        enableKeyboard = (RelativeLayout) findViewById(R.id.enable_keyboard);
        chooseKeyboard = (RelativeLayout) findViewById(R.id.choose_keyboard);
        typeHereLayout = (RelativeLayout) findViewById(R.id.type_here_layout);
        enableTextView = (TextView) findViewById(R.id.enabled_text_view);
        enabledImageView = (ImageView) findViewById(R.id.enabled_image_view);
        isKeyboardChoosen = (ImageView) findViewById(R.id.keyboard_choosen);
    }

    @Override
    protected void initialiseListener() {
        viewPager.addOnPageChangeListener(this);
        next.setOnClickListener(this);
        enableKeyboard.setOnClickListener(this);
        chooseKeyboard.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code passed when opening settings, so any return from there jumps.
        if (requestCode == 200)
        {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Lays the dots out in a horizontal row. Fixed size tells RecyclerView that changes to the
     * items never change its own size.
     */
    private void preparePaginationRecyclerView(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        paginationRecyclerViewAdapter = new PaginationRecyclerViewAdapter();
        recyclerView.setAdapter(paginationRecyclerViewAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Shows only the panel for the selected step: 0 shows enable, 1 shows choose, and any later
     * page shows the type-here layout. It then fills the matching dot, empties the others, and
     * labels the button according to whether this is the last page.
     */
    @Override
    public void onPageSelected(int position) {
        contentText.setText(content[position]);
        if (position == 0)
        {
            enableKeyboard.setVisibility(View.VISIBLE);
            chooseKeyboard.setVisibility(View.GONE);
            typeHereLayout.setVisibility(View.GONE);
        }
        else if (position == 1)
        {
            enableKeyboard.setVisibility(View.GONE);
            chooseKeyboard.setVisibility(View.VISIBLE);
            typeHereLayout.setVisibility(View.GONE);
        }
        else {
            enableKeyboard.setVisibility(View.GONE);
            chooseKeyboard.setVisibility(View.GONE);
            typeHereLayout.setVisibility(View.VISIBLE);
        }
        // Only the dot whose index equals position is set true. notifyDataSetChanged then rebinds
        // every dot so the fill moves with the page.
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                paginationRecyclerViewAdapter.booleanList.set(i, true);
            } else {
                paginationRecyclerViewAdapter.booleanList.set(i, false);
            }
        }
        paginationRecyclerViewAdapter.notifyDataSetChanged();
        // Compared with count minus one: with three pages, page 2 gets the start label.
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            next.setText(R.string.lets_start);

        } else {
            next.setText(R.string.next);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id)
        {
            case R.id.next:
                // The button's label doubles as state. Once it reads lets_start, the click calls
                // finishAffinity, which closes this activity and those below it in the task that
                // share its affinity.
                if (next.getText().toString().equals(getString(R.string.lets_start))) {
                    finishAffinity();
                }
                // Moves one page forward. ViewPager clamps a position past the last page to the
                // last page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1));
                break;
            case R.id.enable_keyboard:
                // Opens the system input method settings. Request code 200 lets onActivityResult
                // recognise the return.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 200);
                break;
            case R.id.choose_keyboard:
                // The picker is offered only once this keyboard is enabled. Otherwise the user
                // goes back to the enable page and sees a short message.
                if (list.contains(packageName)) {
                    im.showInputMethodPicker();
                }
                else {
                    viewPager.setCurrentItem(0);
                    Toast.makeText(this, "Please enable Devanagari Tamang first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again here rather than reusing defaultKeyboard, because the user may have changed
        // the default in settings or the picker while away.
        String defaultKeyboardNew = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (im != null) {
            list = im.getEnabledInputMethodList().toString();
        }
        // The fresh value sets the check mark and the choose button's background below.
        if (defaultKeyboardNew != null && defaultKeyboardNew.contains(packageName)) {
            isKeyboardChoosen.setImageResource(R.drawable.ic_checked);
        }
        if (list != null) {
            if (list.contains(packageName)) {
                // Unlike onCreate, the enabled case here switches the label to the keyboard
                // string.
                enableTextView.setText(R.string.keyboard);
                enabledImageView.setImageResource(R.drawable.ic_checked);
                enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_blue));
            }
            else
            {
                enableTextView.setText(getResources().getText(R.string.enable_tamang_keyboard));
                enabledImageView.setImageResource(R.drawable.ic_keyboard_black_24dp);
                enableKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_light));
            }
        }
        if (defaultKeyboardNew != null && defaultKeyboardNew.contains(packageName)) {
            isKeyboardChoosen.setImageResource(R.drawable.ic_checked);
            chooseKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_blue));
        }
        else
        {
            isKeyboardChoosen.setImageResource(R.drawable.ic_keyboard_black_24dp);
            chooseKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_light));
        }
    }

    /**
     * Adapter for the dot row. booleanList holds one flag per dot, where true draws the filled
     * dot, and onPageSelected writes these flags directly before notifying.
     */
    private class PaginationRecyclerViewAdapter extends RecyclerView.Adapter {
        private List<Boolean> booleanList = new ArrayList<>();

        /**
         * Starts with three dots and only the first filled, matching the pager's opening page.
         */
        PaginationRecyclerViewAdapter(){
            for(int i = 0; i < 3; i++) {
                if (i == 0) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pagination_item, viewGroup, false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final VHItem vhItem = (VHItem) viewHolder;
            // Picks the filled or empty drawable from the flag at this position.
            final boolean isBackgroundEnabled = booleanList.get(i);
            if (isBackgroundEnabled) {
                vhItem.view1.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.pagination_primary_fill));
            } else {
                vhItem.view1.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.pagination_primary_unfill));
            }
        }

        @Override
        public int getItemCount() {
            return booleanList.size();
        }

        class VHItem extends RecyclerView.ViewHolder {
            private View view1;
            VHItem(View itemView) {
                super(itemView);
                view1 = itemView.findViewById(R.id.view);
            }

        }
    }

    /**
     * Builds each onboarding page from the entries at the same index in the three arrays. getCount
     * comes from imageList, so the title and subtitle arrays must be at least as long.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private int[] imageList = {R.drawable.tamang_topi, R.drawable.tamang_topi, R.drawable.tamang_topi};
        private String[] titleList = {"किबोर्ड इनेबल गर्नुहोस्", "देवनागरी तामाङ चयन गर्नुहोस्", "देवनागरी तामाङ किबोर्ड मज्जाले चलाउनुहोस्"};
        private String[] subTitleList = {"ल़ास्सो, फ्याफुल्ला !", "\u0930\u093c\u093e\u0919\u094d\u0938\u0947 \u091a\u0941 \u090f\u092a\u094d\u200c\u0930\u093f \u0921\u0947\u0928\u094d\u0938\u093e\u0919\u094d \u092e\u0941\u0932\u093e !", "जानकारी/सहयोग"};

        @Override
        public Object instantiateItem(ViewGroup collection, int position)
        {
            collection.clearDisappearingChildren();
            // Inflated without attaching, because the page is added to the container explicitly
            // further down.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(MainActivity.this).inflate(R.layout.boarding_header, collection, false);
            ImageView eventImage = (ImageView) layout.findViewById(R.id.event_image);
            // Glide loads the drawable into the image view asynchronously.
            Glide.with(MainActivity.this).load(imageList[position]).into(eventImage);
            final TextView title = (TextView) layout.findViewById(R.id.title);
            final TextView subTitle = (TextView) layout.findViewById(R.id.sub_title);
            title.setText(titleList[position]);
            subTitle.setText(subTitleList[position]);
            if (position == 0)
            {
                subTitle.setVisibility(View.VISIBLE);
            }
            else if (position == 1)
            {
                subTitle.setVisibility(View.VISIBLE);
                // Building page 1 also refreshes the choose panel from defaultKeyboard as read in
                // onCreate, each time this page is instantiated.
                if (defaultKeyboard != null && defaultKeyboard.contains(packageName)) {
                    isKeyboardChoosen.setImageResource(R.drawable.ic_checked);
                    chooseKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_blue));
                }
                else
                {
                    isKeyboardChoosen.setImageResource(R.drawable.ic_keyboard_black_24dp);
                    chooseKeyboard.setBackground(getResources().getDrawable(R.drawable.border_radius_light));
                }
            }
            else if (position == 2)
            {
                subTitle.setVisibility(View.VISIBLE);
                // On the last page the subtitle acts as a link that opens HomeActivity.
                subTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    }
                });
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            // The page is added to the container and also returned, because isViewFromObject
            // matches pages by identity.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return imageList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager destroy and rebuild its pages whenever
            // this adapter's notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * Builds a dialog from the about_us_dialog layout and loads an image into each of its three
     * image views before showing it.
     */
    private void showAboutUsDialog()
    {
        int[] aboutUsImageList = {R.drawable.tamang_topi, R.drawable.tamang_topi, R.drawable.tamang_topi};
        String[] names = {"Ramesh Gurung", "Sita Lama", "Hari Shrestha"};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.about_us_dialog, null);
        dialogBuilder.setView(view);
        AlertDialog alertDialog = dialogBuilder.create();
        ImageView imageView1 = (ImageView) view.findViewById(R.id.image_view1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.image_view2);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.image_view3);
        TextView view1 = (TextView) view.findViewById(R.id.name1);
        TextView view2 = (TextView) view.findViewById(R.id.name2);
        TextView view3 = (TextView) view.findViewById(R.id.name3);
        Glide.with(MainActivity.this).load(aboutUsImageList[0]).into(imageView1);
        Glide.with(MainActivity.this).load(aboutUsImageList[1]).into(imageView2);
        Glide.with(MainActivity.this).load(aboutUsImageList[2]).into(imageView3);
        alertDialog.show();

    }

}
