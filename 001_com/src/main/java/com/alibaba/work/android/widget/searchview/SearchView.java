/*
 * Builds a search bar from an inflated layout: a title that opens a popup list of search types, an
 * edit field, and a button that clears the field. Text changes pass through onQueryChanged, which
 * toggles the clear button and forwards to the QueryListener only text that differs from the last
 * seen query. submitQuery forwards non-blank text and then hides the keyboard. The inner TypePopup
 * owns the type list and its adapter, reports choices back through onTypeSelected, and animates
 * the list in and out. getSelectedType returns null until setTypes gets a non-empty list or a row
 * is tapped.
 */
package com.alibaba.work.android.widget.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.ResourceIds;
import com.alibaba.work.android.utils.AnimationFactory;
import com.alibaba.work.android.widget.PopupRootView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SearchView extends LinearLayout implements View.OnClickListener, TypeSelectListener{
    /**
     * Written only by onTypeSelected, from the popup's first entry or from a tapped row.
     */
    private SearchType selectedType;
    private QueryListener queryListener;
    private Context context;

    private TextView titleView;
    private EditText contentView;
    private Button closeButton;
    private LinearLayout container;

    private TypePopup menuPopup;

    /**
     * Text last seen by onQueryChanged, used to drop repeated change events; starts null.
     */
    private CharSequence lastQuery;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the layout to this view, so initViews can find the child views; it must run
        // before initViews.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        initViews();

        // The popup reports type choices back to this view, which updates the title and
        // selectedType.
        menuPopup = new TypePopup(context);
        menuPopup.setSelectListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.searchView,0, 0);
        // attribute indices: 0 inputType, 1 imeOptions, 2 hint, 3 hint color
        CharSequence hint = ta.getText(2);
        if (!TextUtils.isEmpty(hint)) {
            contentView.setHint(hint);
        }

        // -1 marks an unset color, so an explicit color equal to -1, opaque white as ARGB, is also
        // replaced by the default.
        int hintColor = ta.getColor(3, -1);
        if (hintColor != (-1)) {
            contentView.setHintTextColor(hintColor);
        } else {
            contentView.setHintTextColor(context.getResources().getColor(R.color.email_read_color));
        }

        // When an integer attribute is missing, the field keeps its existing setting.
        int imeOptions = ta.getInt(1, -1);
        if (imeOptions != (-1)) {
            contentView.setImeOptions(imeOptions);
        }

        int inputType = ta.getInt(0, -1);
        if (inputType != (-1)) {
            contentView.setInputType(inputType);
        }

        // The TypedArray is recycled only after its last read.
        ta.recycle();
    }

    public SearchType getSelectedType() {
        return selectedType;
    }

    public void setTypes(ArrayList<SearchType> types) {
        // Replaces the popup's types and selects the first; a null or empty list is ignored.
        menuPopup.setTypes(types);
    }

    protected void onQueryChanged(CharSequence newText) {
        setCloseVisible(!TextUtils.isEmpty(contentView.getText()));
        // The first call compares against null, so it is forwarded; the same text arriving twice
        // in a row is forwarded once.
        if(queryListener != null && !TextUtils.equals(newText, lastQuery)) {
            queryListener.onQueryChange(newText.toString());
        }
        // newText must not be null here, since toString is called on it.
        lastQuery = newText.toString();
    }

    private void setCloseVisible(boolean isVisible) {
        if(isVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's layout space.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These are field initializers, so they run before the constructor body and exist when
     * initViews registers them.
     */
    private Runnable showImeRunnable = new ShowImeRunnable(this);
    private TextWatcher textWatcher = new QueryTextWatcher(this);
    private final TextView.OnEditorActionListener editorListener = new EditorActionListener(this);

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.search_title);
        contentView = (EditText) this.findViewById(R.id.search_content);
        titleView.setOnClickListener(this);
        contentView.setOnEditorActionListener(editorListener);
        contentView.addTextChangedListener(textWatcher);
        closeButton = (Button)this.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        container = (LinearLayout)findViewById(R.id.search_container);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.search_title:
                // A second tap on the title starts the dismiss animation instead of reopening the
                // popup.
                if(menuPopup.isShowing()) {
                    menuPopup.dismiss();
                    return;
                }
                // The popup drops below the container, not below the title.
                menuPopup.showAt(container);
                break;
            case R.id.close_btn:
                contentView.setText("");
                break;
            default:
                break;
        }
    }

    public void setQueryListener(QueryListener listener) {
        this.queryListener = listener;
    }

    /**
     * Opening is posted so it runs on the UI thread after pending work. Closing first removes any
     * posted open so it cannot reopen the keyboard afterward.
     */
    private void toggleSoftInput(boolean isOpen) {
        if(isOpen) {
            post(showImeRunnable);
        } else {
            removeCallbacks(showImeRunnable);
            InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Reached from the editor action listener. Blank or whitespace-only text, or no listener, does
     * nothing, and the keyboard then stays as it is.
     */
    final void submitQuery() {
        CharSequence query = contentView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0 &&
                queryListener != null) {
            // Close the soft keyboard in case it's still open.
            queryListener.onQuerySubmit(query.toString());
            toggleSoftInput(false);
        }
    }

    /**
     * Looks up showSoftInputUnchecked(int, ResultReceiver) by reflection and calls it with the
     * flag and a null receiver. If the lookup or the call throws, it falls back to the public
     * showSoftInput for the given view.
     */
    static void showSoftInputCompat(View view, InputMethodManager imm, int flag) {
        try {
            Method method = imm.getClass().getMethod("showSoftInputUnchecked", int.class,
                    ResultReceiver.class);
            method.setAccessible(true);
            method.invoke(imm, flag, null);
        } catch (Exception e) {
            imm.showSoftInput(view, flag);
        }
    }

    @Override
    public void onTypeSelected(SearchType type) {
        // Both the popup's initial selection and row taps land here, keeping the title and
        // selectedType in step.
        selectedType = type;
        titleView.setText(type.label);
    }

    /**
     * Full-screen popup that holds the type list. Its dismiss only starts the hide animations; the
     * window itself closes later through superDismiss.
     */
    class TypePopup extends PopupWindow implements PopupRootView.BackListener, PopupRootView.TouchOutsideListener {
        ListView menuList;
        MenuAdapter adapter;
        private PopupRootView rootView;
        ArrayList<SearchType> types;
        private Context context;
        AdapterView.OnItemClickListener itemClickListener;
        TypeSelectListener selectListener;

        private Animation showAnimation;
        private Animation hideAnimation;
        private Animation hideRootAnimation;
        private Animation showRootAnimation;

        public TypePopup(Context context) {
            this.context = context;
            View view = LayoutInflater.from(this.context).inflate(R.layout.pop_menu, null);
            initMenu(view);
            setContentView(view);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);

            showAnimation = createShowAnimation();
            hideAnimation = createHideAnimation();
            hideRootAnimation = AnimationFactory.fadeOut();
            showRootAnimation = AnimationFactory.fadeIn();


            WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            // Sized to the whole display, so the root view fills the screen behind the list.
            setHeight(dm.heightPixels);
            setWidth(dm.widthPixels);
        }

        private Animation createHideAnimation() {
            // Slides the list up by its own height over 300 ms; fill-after keeps it in the hidden
            // position until the window closes.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new HideAnimationListener(this));
            return animation;
        }

        private Animation createShowAnimation() {
            // Reverse of the hide slide: it starts one height above and moves down into place.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            return animation;
        }

        private void initMenu(View view) {
            // The adapter shares this list, so setTypes changes it in place rather than replacing
            // it.
            types = new ArrayList<SearchType>();
            adapter = new MenuAdapter(context, types);

            menuList = (ListView)view.findViewById(R.id.list_menu);
            rootView = (PopupRootView) view.findViewById(R.id.root_view);
            rootView.setBackListener(this);
            rootView.setOutsideListener(this);
            menuList.setOnItemClickListener(new MenuItemClickListener(this));
            menuList.setAdapter(adapter);
        }

        public void setTypes(ArrayList<SearchType> types) {
            if(types == null || types.size() <= 0) {
                return;
            }
            this.types.clear();
            this.types.addAll(types);
            if(selectListener != null) {
                // Selecting the first entry sets the title, e.g. types [A, B] show A.
                selectListener.onTypeSelected(this.types.get(0));
            }
            adapter.notifyDataSetChanged();
        }

        public void setSelectListener(TypeSelectListener listener) {
            this.selectListener = listener;
        }

        @Override
        public void onTouchOutside() {
            dismiss();
        }

        @Override
        public void onBack() {
            dismiss();
        }

        @Override
        public void dismiss() {
            // Back, outside touch, row tap and a second title tap all come here, so each of them
            // animates before the window closes.
            menuList.startAnimation(hideAnimation);
            rootView.startAnimation(hideRootAnimation);
        }

        public void showAt(View parent) {
            // The popup is shown first so the list has rows; the width pass is posted to run after
            // they are laid out.
            showAsDropDown(parent);
            menuList.post(new MenuWidthRunnable(this));

            menuList.startAnimation(showAnimation);
            rootView.startAnimation(showRootAnimation);
        }

        /**
         * Closes the window itself; called when the hide animation ends.
         */
        void superDismiss() {
            super.dismiss();
        }

    }

    /**
     * The boolean results are not read by SearchView.
     */
    public interface QueryListener {
        boolean onQuerySubmit(String query);
        boolean onQueryChange(String newQuery);
    }

}
