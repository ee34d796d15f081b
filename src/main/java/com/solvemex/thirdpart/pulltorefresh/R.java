package com.solvemex.thirdpart.pulltorefresh;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f040018;
        public static final int slide_in_from_top = 0x7f040019;
        public static final int slide_out_to_bottom = 0x7f04001a;
        public static final int slide_out_to_top = 0x7f04001b;
    }
    public static final class attr {
        public static final int click_remove_id = 0x7f010027;
        public static final int collapsed_height = 0x7f010017;
        public static final int drag_scroll_start = 0x7f010018;
        public static final int drag_start_mode = 0x7f010024;
        public static final int drag_handle_id = 0x7f010025;
        public static final int fling_handle_id = 0x7f010026;
        public static final int float_background_color = 0x7f01001a;
        public static final int max_drag_scroll_speed = 0x7f010019;
        public static final int float_alpha = 0x7f01001d;
        public static final int remove_mode = 0x7f01001b;
        public static final int track_drag_sort = 0x7f01001c;
        public static final int use_default_controller = 0x7f010028;
        public static final int slide_shuffle_speed = 0x7f01001e;
        public static final int ptrAdapterViewBackground = 0x7f010013;
        public static final int ptrAnimationStyle = 0x7f01000f;
        public static final int ptrDrawable = 0x7f010009;
        public static final int ptrDrawableBottom = 0x7f010015;
        public static final int ptrDrawableEnd = 0x7f01000b;
        public static final int ptrDrawableLogo = 0x7f010016;
        public static final int ptrDrawableStart = 0x7f01000a;
        public static final int ptrDrawableTop = 0x7f010014;
        public static final int ptrHeaderBackground = 0x7f010004;
        public static final int ptrHeaderSubTextColor = 0x7f010006;
        public static final int ptrHeaderTextAppearance = 0x7f01000d;
        public static final int ptrHeaderTextColor = 0x7f010005;
        public static final int ptrListViewExtrasEnabled = 0x7f010011;
        public static final int ptrMode = 0x7f010007;
        public static final int ptrOverScroll = 0x7f01000c;
        public static final int ptrRefreshableViewBackground = 0x7f010003;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010012;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010010;
        public static final int ptrShowIndicator = 0x7f010008;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000e;
        public static final int remove_animation_duration = 0x7f01001f;
        public static final int drop_animation_duration = 0x7f010020;
        public static final int drag_enabled = 0x7f010021;
        public static final int sort_enabled = 0x7f010022;
        public static final int remove_enabled = 0x7f010023;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 0x7f070003;
        public static final int header_footer_top_bottom_padding = 0x7f070004;
        public static final int indicator_corner_radius = 0x7f070001;
        public static final int indicator_internal_padding = 0x7f070002;
        public static final int indicator_right_padding = 0x7f070000;
    }
    public static final class drawable {
        public static final int default_ptr_flip = 0x7f020027;
        public static final int default_ptr_rotate = 0x7f020028;
        public static final int indicator_arrow = 0x7f0200a8;
        public static final int indicator_bg_bottom = 0x7f0200a9;
        public static final int indicator_bg_top = 0x7f0200aa;
    }
    public static final class id {
        public static final int both = 0x7f060003;
        public static final int clickRemove = 0x7f060009;
        public static final int click_remove = 0x7f060012;
        public static final int disabled = 0x7f060000;
        public static final int drag_handle = 0x7f060011;
        public static final int flingRemove = 0x7f06000a;
        public static final int flip = 0x7f060008;
        public static final int fl_inner = 0x7f060341;
        public static final int gridview = 0x7f06000e;
        public static final int manualOnly = 0x7f060004;
        public static final int onDown = 0x7f06000b;
        public static final int onLongPress = 0x7f06000d;
        public static final int onMove = 0x7f06000c;
        public static final int pullDownFromTop = 0x7f060005;
        public static final int pullFromEnd = 0x7f060002;
        public static final int pullFromStart = 0x7f060001;
        public static final int pullUpFromBottom = 0x7f060006;
        public static final int pull_to_refresh_image = 0x7f060342;
        public static final int pull_to_refresh_logo = 0x7f060344;
        public static final int pull_to_refresh_progress = 0x7f060343;
        public static final int pull_to_refresh_sub_text = 0x7f060346;
        public static final int pull_to_refresh_text = 0x7f060345;
        public static final int rotate = 0x7f060007;
        public static final int scrollview = 0x7f060010;
        public static final int webview = 0x7f06000f;
    }
    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = 0x7f030084;
        public static final int pull_to_refresh_header_vertical = 0x7f030085;
    }
    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
        public static final int pull_to_refresh_pull_label = 0x7f080000;
        public static final int pull_to_refresh_refreshing_label = 0x7f080002;
        public static final int pull_to_refresh_release_label = 0x7f080001;
    }
    public static final class styleable {
        /**
         * <p>Attributes that can be used with a DragSortListView.
         */
        public static final int[] DragSortListView = {
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028
        };
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#collapsed_height}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:collapsed_height
         */
        public static final int DragSortListView_collapsed_height = 0;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#drag_scroll_start}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:drag_scroll_start
         */
        public static final int DragSortListView_drag_scroll_start = 1;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#max_drag_scroll_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:max_drag_scroll_speed
         */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#float_background_color}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:float_background_color
         */
        public static final int DragSortListView_float_background_color = 3;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#remove_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:remove_mode
         */
        public static final int DragSortListView_remove_mode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#track_drag_sort}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:track_drag_sort
         */
        public static final int DragSortListView_track_drag_sort = 5;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#float_alpha}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:float_alpha
         */
        public static final int DragSortListView_float_alpha = 6;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#slide_shuffle_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:slide_shuffle_speed
         */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#remove_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:remove_animation_duration
         */
        public static final int DragSortListView_remove_animation_duration = 8;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#drop_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:drop_animation_duration
         */
        public static final int DragSortListView_drop_animation_duration = 9;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#drag_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:drag_enabled
         */
        public static final int DragSortListView_drag_enabled = 10;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#sort_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:sort_enabled
         */
        public static final int DragSortListView_sort_enabled = 11;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#remove_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:remove_enabled
         */
        public static final int DragSortListView_remove_enabled = 12;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#drag_start_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:drag_start_mode
         */
        public static final int DragSortListView_drag_start_mode = 13;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#drag_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:drag_handle_id
         */
        public static final int DragSortListView_drag_handle_id = 14;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#fling_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:fling_handle_id
         */
        public static final int DragSortListView_fling_handle_id = 15;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#click_remove_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:click_remove_id
         */
        public static final int DragSortListView_click_remove_id = 16;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#use_default_controller}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:use_default_controller
         */
        public static final int DragSortListView_use_default_controller = 17;
        /**
         * <p>Attributes that can be used with a PullToRefresh.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.solvemex.thirdpart.pulltorefresh:ptrAdapterViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.solvemex.thirdpart.pulltorefresh:ptrAnimationStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.solvemex.thirdpart.pulltorefresh:ptrDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.solvemex.thirdpart.pulltorefresh:ptrDrawableBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.solvemex.thirdpart.pulltorefresh:ptrDrawableEnd}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableLogo com.solvemex.thirdpart.pulltorefresh:ptrDrawableLogo}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.solvemex.thirdpart.pulltorefresh:ptrDrawableStart}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.solvemex.thirdpart.pulltorefresh:ptrDrawableTop}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.solvemex.thirdpart.pulltorefresh:ptrHeaderBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.solvemex.thirdpart.pulltorefresh:ptrHeaderSubTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.solvemex.thirdpart.pulltorefresh:ptrHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.solvemex.thirdpart.pulltorefresh:ptrHeaderTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.solvemex.thirdpart.pulltorefresh:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrMode com.solvemex.thirdpart.pulltorefresh:ptrMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.solvemex.thirdpart.pulltorefresh:ptrOverScroll}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.solvemex.thirdpart.pulltorefresh:ptrRefreshableViewBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.solvemex.thirdpart.pulltorefresh:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.solvemex.thirdpart.pulltorefresh:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.solvemex.thirdpart.pulltorefresh:ptrShowIndicator}</code></td><td></td></tr>
         * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.solvemex.thirdpart.pulltorefresh:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
         * </table>
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableLogo
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawable}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawableLogo}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawableLogo
         */
        public static final int PullToRefresh_ptrDrawableLogo = 19;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawableStart}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrDrawableTop}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrOverScroll}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrShowIndicator}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>This symbol is the offset where the {@link com.solvemex.thirdpart.pulltorefresh.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * @attr name com.solvemex.thirdpart.pulltorefresh:ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
