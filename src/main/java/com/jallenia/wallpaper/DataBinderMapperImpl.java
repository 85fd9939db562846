/*
 * Maps Android layout resource ids to the data-binding classes that wrap inflated views of this
 * module, and maps root-view tag strings back to those ids. A binding request first turns the
 * resource id into a small local index through layoutIndexes. It then requires a tag on the root
 * view, compares that tag with the one string its layout accepts, and constructs the matching
 * binding class. An unknown id yields null, a missing tag a RuntimeException and a mismatched tag
 * an IllegalArgumentException. The reverse direction, getLayoutId, and the property-name lookup
 * convertBrIdToString read tables held in nested classes that load on first use, and
 * collectDependencies returns the mappers of five other modules this one builds on.
 */
package com.jallenia.wallpaper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallenia.wallpaper.databinding.ActivityAboutUsBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityBaseToolbarViewPagerBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityClassifyBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityClassifyWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityCommonTabViewPageBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityCreateTemplateBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityEditUserInfo2BindingImpl;
import com.jallenia.wallpaper.databinding.ActivityEmoticonsBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityEncouragmentBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityFeedbackBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityGroupImagePreviewBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityGuessLikeBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityHeadImageBrowseBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityHomeMoreWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityHotBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityHotRecommendBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityImageViewPreviewBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityIntroduceAppBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityLoanNewBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityLoanResultBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityLoginBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityMainBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityMainSearchBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityMineContainerBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityMyTypeBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityPowerSplashBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityPreviewBrowseBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityRankingListBindingImpl;
import com.jallenia.wallpaper.databinding.ActivitySearchBindingImpl;
import com.jallenia.wallpaper.databinding.ActivitySmsLoginBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityTextWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityTranslateBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityTypeWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityUnitConvertBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityUserEditTypeBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityVideoBrowseBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityWallpaperListBindingImpl;
import com.jallenia.wallpaper.databinding.ActivityWxBindingImpl;
import com.jallenia.wallpaper.databinding.DialogEquityBindingImpl;
import com.jallenia.wallpaper.databinding.DialogLoginBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentBaseToolbarViewPagerBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentBaseWallpaperClassifyBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentBottomBarBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentClassifyBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentClassifyLiveWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentCommonTabViewpageBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentCopyTxtBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentCopyTxtListBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentDesktopWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentEmoticonsBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentFindBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentFreewallpaperClassifyTabBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentFreewallpaperDiscoverTabBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentGuessLickBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentHeadAndEmojiBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentHeadBrowseBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentHeadlineBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentHomeBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentHotRecommendStaticWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentInterestWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentLiveWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentMainBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentMomentsImgBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentOtherBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentRankBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentRingVpBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentRingWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentSettingsBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentSettingsUserBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentStaticWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentUserBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentUserEncouragementBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentUserTypeEditBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentVideoBrowseBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.FragmentWallpaperVideoBindingImpl;
import com.jallenia.wallpaper.databinding.IncludeTitleBarBindingImpl;
import com.jallenia.wallpaper.databinding.ItemClassifyDesktopBindingImpl;
import com.jallenia.wallpaper.databinding.ItemCommonTabViewpageLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemCopyTxtLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemCopyTxtTypeLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemFreeHomeVpLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemGroupLiveWallpaperBindingImpl;
import com.jallenia.wallpaper.databinding.ItemHotGroupLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemHotRecommendStaticWallpaperLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemLiveWallpaperTypeLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemMomentsLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemStaticLiveWallpaperLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemStaticWallpaperLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.ItemTrendWallpaperLayoutBindingImpl;
import com.jallenia.wallpaper.databinding.LayoutEmoticonItemBindingImpl;
import com.jallenia.wallpaper.databinding.LayoutRankingHeadBindingImpl;
import com.jallenia.wallpaper.databinding.LayoutTopBindingImpl;
import com.prisanex.theme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data-binding library's DataBinderMapper and keeps every lookup table in static
 * fields filled once when the class or its nested classes load. Instances therefore carry no state
 * of their own, and any number of them answer every call identically. The three tables
 * (layoutIndexes, the switch in getDataBinder and InnerLayoutIdLookup) describe the same 93
 * layouts and have to be edited together, or a layout will bind in one direction and fail in the
 * other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local index from 1 to 93 that selects a case in getDataBinder.
   * Index 0 is never stored, because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder reads that 0 as "not a layout of this module". The constructor argument 93 is
   * only an initial capacity matching the entry count, not a limit. Adding a layout means a new
   * put here, a case with the same index below, and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(93);

  static {
    // Index numbers follow the alphabetical order of the layout names, but what matters is that
    // each number equals the case that builds its binding. Example: R.layout.activity_about_us
    // gets 1, and case 1 constructs ActivityAboutUsBindingImpl. Changing a number here without
    // changing its case would hand a layout's view to the wrong binding class, or, if the tag test
    // then fails, throw for a correctly tagged view.
    layoutIndexes.put(R.layout.activity_about_us, 1);
    layoutIndexes.put(R.layout.activity_base_toolbar_view_pager, 2);
    layoutIndexes.put(R.layout.activity_classify, 3);
    layoutIndexes.put(R.layout.activity_classify_wallpaper, 4);
    layoutIndexes.put(R.layout.activity_common_tab_view_page, 5);
    layoutIndexes.put(R.layout.activity_create_template, 6);
    layoutIndexes.put(R.layout.activity_edit_user_info2, 7);
    layoutIndexes.put(R.layout.activity_emoticons, 8);
    layoutIndexes.put(R.layout.activity_encouragment, 9);
    layoutIndexes.put(R.layout.activity_feedback, 10);
    layoutIndexes.put(R.layout.activity_group_image_preview, 11);
    layoutIndexes.put(R.layout.activity_guess_like, 12);
    layoutIndexes.put(R.layout.activity_head_image_browse, 13);
    layoutIndexes.put(R.layout.activity_home_more_wallpaper, 14);
    layoutIndexes.put(R.layout.activity_hot, 15);
    layoutIndexes.put(R.layout.activity_hot_recommend, 16);
    layoutIndexes.put(R.layout.activity_image_view_preview, 17);
    layoutIndexes.put(R.layout.activity_introduce_app, 18);
    layoutIndexes.put(R.layout.activity_loan_new, 19);
    layoutIndexes.put(R.layout.activity_loan_result, 20);
    layoutIndexes.put(R.layout.activity_login, 21);
    // activity_main gets 22, the index used in the worked example in getDataBinder below.
    layoutIndexes.put(R.layout.activity_main, 22);
    layoutIndexes.put(R.layout.activity_main_search, 23);
    layoutIndexes.put(R.layout.activity_mine_container, 24);
    layoutIndexes.put(R.layout.activity_my_type, 25);
    layoutIndexes.put(R.layout.activity_power_splash, 26);
    layoutIndexes.put(R.layout.activity_preview_browse, 27);
    layoutIndexes.put(R.layout.activity_ranking_list, 28);
    layoutIndexes.put(R.layout.activity_search, 29);
    layoutIndexes.put(R.layout.activity_sms_login, 30);
    layoutIndexes.put(R.layout.activity_text_wallpaper, 31);
    layoutIndexes.put(R.layout.activity_translate, 32);
    layoutIndexes.put(R.layout.activity_type_wallpaper, 33);
    layoutIndexes.put(R.layout.activity_unit_convert, 34);
    layoutIndexes.put(R.layout.activity_user_edit_type, 35);
    layoutIndexes.put(R.layout.activity_video_browse, 36);
    layoutIndexes.put(R.layout.activity_wallpaper_list, 37);
    layoutIndexes.put(R.layout.activity_wx, 38);
    // Two dialog layouts take 39 and 40, directly after the 38 activity layouts numbered 1 to 38.
    layoutIndexes.put(R.layout.dialog_equity, 39);
    layoutIndexes.put(R.layout.dialog_login, 40);
    // Fragment layouts occupy 41 through 76, still in name order, so
    // fragment_base_toolbar_view_pager comes first and fragment_wallpaper_video last.
    layoutIndexes.put(R.layout.fragment_base_toolbar_view_pager, 41);
    layoutIndexes.put(R.layout.fragment_base_wallpaper_classify, 42);
    layoutIndexes.put(R.layout.fragment_bottom_bar, 43);
    layoutIndexes.put(R.layout.fragment_classify, 44);
    layoutIndexes.put(R.layout.fragment_classify_live_wallpaper, 45);
    layoutIndexes.put(R.layout.fragment_common_tab_viewpage, 46);
    layoutIndexes.put(R.layout.fragment_copy_txt, 47);
    layoutIndexes.put(R.layout.fragment_copy_txt_list, 48);
    layoutIndexes.put(R.layout.fragment_desktop_wallpaper, 49);
    layoutIndexes.put(R.layout.fragment_emoticons, 50);
    layoutIndexes.put(R.layout.fragment_find, 51);
    layoutIndexes.put(R.layout.fragment_freewallpaper_classify_tab, 52);
    layoutIndexes.put(R.layout.fragment_freewallpaper_discover_tab, 53);
    layoutIndexes.put(R.layout.fragment_guess_lick, 54);
    layoutIndexes.put(R.layout.fragment_head_and_emoji, 55);
    layoutIndexes.put(R.layout.fragment_head_browse, 56);
    layoutIndexes.put(R.layout.fragment_headline, 57);
    // fragment_home gets 58; its tag "layout/fragment_home_0" is also the worked example for
    // getLayoutId, which maps that string back to this same resource id.
    layoutIndexes.put(R.layout.fragment_home, 58);
    layoutIndexes.put(R.layout.fragment_hot_recommend_static_wallpaper, 59);
    layoutIndexes.put(R.layout.fragment_interest_wallpaper, 60);
    layoutIndexes.put(R.layout.fragment_live_wallpaper, 61);
    layoutIndexes.put(R.layout.fragment_main, 62);
    layoutIndexes.put(R.layout.fragment_moments_img, 63);
    layoutIndexes.put(R.layout.fragment_other, 64);
    layoutIndexes.put(R.layout.fragment_rank, 65);
    layoutIndexes.put(R.layout.fragment_ring_vp, 66);
    layoutIndexes.put(R.layout.fragment_ring_wallpaper, 67);
    layoutIndexes.put(R.layout.fragment_settings, 68);
    layoutIndexes.put(R.layout.fragment_settings_user, 69);
    layoutIndexes.put(R.layout.fragment_static_wallpaper, 70);
    layoutIndexes.put(R.layout.fragment_user, 71);
    layoutIndexes.put(R.layout.fragment_user_encouragement, 72);
    layoutIndexes.put(R.layout.fragment_user_type_edit, 73);
    layoutIndexes.put(R.layout.fragment_video_browse, 74);
    layoutIndexes.put(R.layout.fragment_wallpaper, 75);
    layoutIndexes.put(R.layout.fragment_wallpaper_video, 76);
    // The single include layout takes 77, the item layouts that follow take 78 through 90, and the
    // three layouts whose names start with layout_ take 91 to 93.
    layoutIndexes.put(R.layout.include_title_bar, 77);
    layoutIndexes.put(R.layout.item_classify_desktop, 78);
    layoutIndexes.put(R.layout.item_common_tab_viewpage_layout, 79);
    layoutIndexes.put(R.layout.item_copy_txt_layout, 80);
    layoutIndexes.put(R.layout.item_copy_txt_type_layout, 81);
    layoutIndexes.put(R.layout.item_free_home_vp_layout, 82);
    layoutIndexes.put(R.layout.item_group_live_wallpaper, 83);
    layoutIndexes.put(R.layout.item_hot_group_layout, 84);
    layoutIndexes.put(R.layout.item_hot_recommend_static_wallpaper_layout, 85);
    layoutIndexes.put(R.layout.item_live_wallpaper_type_layout, 86);
    layoutIndexes.put(R.layout.item_moments_layout, 87);
    layoutIndexes.put(R.layout.item_static_live_wallpaper_layout, 88);
    layoutIndexes.put(R.layout.item_static_wallpaper_layout, 89);
    layoutIndexes.put(R.layout.item_trend_wallpaper_layout, 90);
    layoutIndexes.put(R.layout.layout_emoticon_item, 91);
    layoutIndexes.put(R.layout.layout_ranking_head, 92);
    // 93 is the highest index and equals the number of puts in this block. A further layout would
    // take 94, needs a matching case 94, and merely grows the array past its initial capacity.
    layoutIndexes.put(R.layout.layout_top, 93);
  }

  /**
   * Builds the binding for a layout that has a single root view. It takes three steps: translate
   * layoutId to its local index, require a tag on the root view, then compare that tag with the
   * one string the layout accepts and construct the binding from the given component and view.
   * Traced for activity_main: layoutIndexes yields 22, the tag must equal
   * "layout/activity_main_0", and the result is a new ActivityMainBindingImpl. A layoutId this
   * module does not list returns null without the view ever being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table comes back as 0, the SparseIntArray default. Because stored
    // indices start at 1, the test below separates "listed here" from "not listed" exactly.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this module, so views inflated
      // from layouts of other modules are never inspected here.
      final Object tag = view.getTag();
      // Without this check, a null tag would reach its case, fail the equals test there and raise
      // an IllegalArgumentException reporting "Received: null". The separate RuntimeException
      // makes an untagged view distinguishable from a wrongly tagged one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: one accepted tag string, one binding class, and an
      // exception naming the layout when the tag differs. No case falls through, because each
      // branch either returns or throws. A case number with no put in layoutIndexes can never be
      // reached.
      switch(localizedLayoutId) {
        // The string literal is the receiver of equals, so a tag of any other type, for example an
        // Integer, simply compares false and reaches the throw below rather than failing with a
        // ClassCastException.
        case  1: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch such as
          // "layout/activity_about_us_1", or a tag placed on the view by other code, shows up in
          // the stack trace together with the layout that expected it.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_base_toolbar_view_pager_0".equals(tag)) {
            return new ActivityBaseToolbarViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_toolbar_view_pager is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_classify_0".equals(tag)) {
            return new ActivityClassifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_classify is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_classify_wallpaper_0".equals(tag)) {
            return new ActivityClassifyWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_classify_wallpaper is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_common_tab_view_page_0".equals(tag)) {
            return new ActivityCommonTabViewPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_tab_view_page is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_create_template_0".equals(tag)) {
            return new ActivityCreateTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_template is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_edit_user_info2_0".equals(tag)) {
            return new ActivityEditUserInfo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_user_info2 is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_emoticons_0".equals(tag)) {
            return new ActivityEmoticonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_emoticons is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_encouragment_0".equals(tag)) {
            return new ActivityEncouragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_encouragment is invalid. Received: " + tag);
        }
        // From here on the indices have two digits; the case label is compared as an int, so 10
        // stands for the tenth put and has nothing to do with string order.
        case  10: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_group_image_preview_0".equals(tag)) {
            return new ActivityGroupImagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_image_preview is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_guess_like_0".equals(tag)) {
            return new ActivityGuessLikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guess_like is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_head_image_browse_0".equals(tag)) {
            return new ActivityHeadImageBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_head_image_browse is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_home_more_wallpaper_0".equals(tag)) {
            return new ActivityHomeMoreWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_more_wallpaper is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_hot_0".equals(tag)) {
            return new ActivityHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_hot_recommend_0".equals(tag)) {
            return new ActivityHotRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot_recommend is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_image_view_preview_0".equals(tag)) {
            return new ActivityImageViewPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_view_preview is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_introduce_app_0".equals(tag)) {
            return new ActivityIntroduceAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_introduce_app is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_loan_new_0".equals(tag)) {
            return new ActivityLoanNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan_new is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_loan_result_0".equals(tag)) {
            return new ActivityLoanResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan_result is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Worked case for index 22: a view inflated from R.layout.activity_main whose tag is
        // exactly "layout/activity_main_0" returns a new ActivityMainBindingImpl. The same view
        // tagged "layout/activity_main_search_0" would throw here, even though that string is
        // valid for case 23, because each case accepts only its own tag.
        case  22: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_main_search_0".equals(tag)) {
            return new ActivityMainSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_search is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/activity_mine_container_0".equals(tag)) {
            return new ActivityMineContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_container is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/activity_my_type_0".equals(tag)) {
            return new ActivityMyTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_type is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/activity_power_splash_0".equals(tag)) {
            return new ActivityPowerSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_power_splash is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/activity_preview_browse_0".equals(tag)) {
            return new ActivityPreviewBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview_browse is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/activity_ranking_list_0".equals(tag)) {
            return new ActivityRankingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ranking_list is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/activity_sms_login_0".equals(tag)) {
            return new ActivitySmsLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sms_login is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/activity_text_wallpaper_0".equals(tag)) {
            return new ActivityTextWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_wallpaper is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/activity_translate_0".equals(tag)) {
            return new ActivityTranslateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_translate is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/activity_type_wallpaper_0".equals(tag)) {
            return new ActivityTypeWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_type_wallpaper is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/activity_unit_convert_0".equals(tag)) {
            return new ActivityUnitConvertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unit_convert is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/activity_user_edit_type_0".equals(tag)) {
            return new ActivityUserEditTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_edit_type is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/activity_video_browse_0".equals(tag)) {
            return new ActivityVideoBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_browse is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/activity_wallpaper_list_0".equals(tag)) {
            return new ActivityWallpaperListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wallpaper_list is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/activity_wx_0".equals(tag)) {
            return new ActivityWxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wx is invalid. Received: " + tag);
        }
        // The dialog cases 39 and 40 follow exactly the same pattern as the activity cases; the
        // index alone, not the name prefix, decides which branch runs.
        case  39: {
          if ("layout/dialog_equity_0".equals(tag)) {
            return new DialogEquityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_equity is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/dialog_login_0".equals(tag)) {
            return new DialogLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
        }
        // Fragment cases 41 to 76 begin here. Each still needs both its put in layoutIndexes and
        // its key in InnerLayoutIdLookup, or its binding becomes unreachable in one of the two
        // directions.
        case  41: {
          if ("layout/fragment_base_toolbar_view_pager_0".equals(tag)) {
            return new FragmentBaseToolbarViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_toolbar_view_pager is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_base_wallpaper_classify_0".equals(tag)) {
            return new FragmentBaseWallpaperClassifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_wallpaper_classify is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_bottom_bar_0".equals(tag)) {
            return new FragmentBottomBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_bar is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_classify_0".equals(tag)) {
            return new FragmentClassifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classify is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_classify_live_wallpaper_0".equals(tag)) {
            return new FragmentClassifyLiveWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classify_live_wallpaper is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/fragment_common_tab_viewpage_0".equals(tag)) {
            return new FragmentCommonTabViewpageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_tab_viewpage is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_copy_txt_0".equals(tag)) {
            return new FragmentCopyTxtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_copy_txt is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/fragment_copy_txt_list_0".equals(tag)) {
            return new FragmentCopyTxtListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_copy_txt_list is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/fragment_desktop_wallpaper_0".equals(tag)) {
            return new FragmentDesktopWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_desktop_wallpaper is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/fragment_emoticons_0".equals(tag)) {
            return new FragmentEmoticonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoticons is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/fragment_freewallpaper_classify_tab_0".equals(tag)) {
            return new FragmentFreewallpaperClassifyTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_freewallpaper_classify_tab is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/fragment_freewallpaper_discover_tab_0".equals(tag)) {
            return new FragmentFreewallpaperDiscoverTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_freewallpaper_discover_tab is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/fragment_guess_lick_0".equals(tag)) {
            return new FragmentGuessLickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guess_lick is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/fragment_head_and_emoji_0".equals(tag)) {
            return new FragmentHeadAndEmojiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_head_and_emoji is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/fragment_head_browse_0".equals(tag)) {
            return new FragmentHeadBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_head_browse is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/fragment_headline_0".equals(tag)) {
            return new FragmentHeadlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_headline is invalid. Received: " + tag);
        }
        // Index 58 is fragment_home, whose accepted tag "layout/fragment_home_0" is the key that
        // getLayoutId resolves back to R.layout.fragment_home.
        case  58: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/fragment_hot_recommend_static_wallpaper_0".equals(tag)) {
            return new FragmentHotRecommendStaticWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hot_recommend_static_wallpaper is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/fragment_interest_wallpaper_0".equals(tag)) {
            return new FragmentInterestWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_interest_wallpaper is invalid. Received: " + tag);
        }
        case  61: {
          if ("layout/fragment_live_wallpaper_0".equals(tag)) {
            return new FragmentLiveWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_wallpaper is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/fragment_moments_img_0".equals(tag)) {
            return new FragmentMomentsImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_moments_img is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/fragment_other_0".equals(tag)) {
            return new FragmentOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/fragment_rank_0".equals(tag)) {
            return new FragmentRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rank is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/fragment_ring_vp_0".equals(tag)) {
            return new FragmentRingVpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ring_vp is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/fragment_ring_wallpaper_0".equals(tag)) {
            return new FragmentRingWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ring_wallpaper is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/fragment_settings_user_0".equals(tag)) {
            return new FragmentSettingsUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_user is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/fragment_static_wallpaper_0".equals(tag)) {
            return new FragmentStaticWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_static_wallpaper is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  72: {
          if ("layout/fragment_user_encouragement_0".equals(tag)) {
            return new FragmentUserEncouragementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_encouragement is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/fragment_user_type_edit_0".equals(tag)) {
            return new FragmentUserTypeEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_type_edit is invalid. Received: " + tag);
        }
        case  74: {
          if ("layout/fragment_video_browse_0".equals(tag)) {
            return new FragmentVideoBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_browse is invalid. Received: " + tag);
        }
        case  75: {
          if ("layout/fragment_wallpaper_0".equals(tag)) {
            return new FragmentWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallpaper is invalid. Received: " + tag);
        }
        case  76: {
          if ("layout/fragment_wallpaper_video_0".equals(tag)) {
            return new FragmentWallpaperVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallpaper_video is invalid. Received: " + tag);
        }
        // Case 77 covers the include layout. It is matched by its own tag like any other root, so
        // a view tagged for an enclosing layout is rejected here.
        case  77: {
          if ("layout/include_title_bar_0".equals(tag)) {
            return new IncludeTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title_bar is invalid. Received: " + tag);
        }
        // Item layouts 78 to 90 start here and follow the same check-then-construct pattern; every
        // call builds a new binding object, so nothing is cached or reused between calls.
        case  78: {
          if ("layout/item_classify_desktop_0".equals(tag)) {
            return new ItemClassifyDesktopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_classify_desktop is invalid. Received: " + tag);
        }
        case  79: {
          if ("layout/item_common_tab_viewpage_layout_0".equals(tag)) {
            return new ItemCommonTabViewpageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_tab_viewpage_layout is invalid. Received: " + tag);
        }
        case  80: {
          if ("layout/item_copy_txt_layout_0".equals(tag)) {
            return new ItemCopyTxtLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_copy_txt_layout is invalid. Received: " + tag);
        }
        case  81: {
          if ("layout/item_copy_txt_type_layout_0".equals(tag)) {
            return new ItemCopyTxtTypeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_copy_txt_type_layout is invalid. Received: " + tag);
        }
        case  82: {
          if ("layout/item_free_home_vp_layout_0".equals(tag)) {
            return new ItemFreeHomeVpLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_free_home_vp_layout is invalid. Received: " + tag);
        }
        case  83: {
          if ("layout/item_group_live_wallpaper_0".equals(tag)) {
            return new ItemGroupLiveWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_live_wallpaper is invalid. Received: " + tag);
        }
        case  84: {
          if ("layout/item_hot_group_layout_0".equals(tag)) {
            return new ItemHotGroupLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_group_layout is invalid. Received: " + tag);
        }
        case  85: {
          if ("layout/item_hot_recommend_static_wallpaper_layout_0".equals(tag)) {
            return new ItemHotRecommendStaticWallpaperLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_recommend_static_wallpaper_layout is invalid. Received: " + tag);
        }
        case  86: {
          if ("layout/item_live_wallpaper_type_layout_0".equals(tag)) {
            return new ItemLiveWallpaperTypeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_wallpaper_type_layout is invalid. Received: " + tag);
        }
        case  87: {
          if ("layout/item_moments_layout_0".equals(tag)) {
            return new ItemMomentsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moments_layout is invalid. Received: " + tag);
        }
        case  88: {
          if ("layout/item_static_live_wallpaper_layout_0".equals(tag)) {
            return new ItemStaticLiveWallpaperLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_static_live_wallpaper_layout is invalid. Received: " + tag);
        }
        case  89: {
          if ("layout/item_static_wallpaper_layout_0".equals(tag)) {
            return new ItemStaticWallpaperLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_static_wallpaper_layout is invalid. Received: " + tag);
        }
        case  90: {
          if ("layout/item_trend_wallpaper_layout_0".equals(tag)) {
            return new ItemTrendWallpaperLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trend_wallpaper_layout is invalid. Received: " + tag);
        }
        // The last three cases, 91 to 93, cover layouts whose names start with layout_; after them
        // the switch ends, and any index without a case leaves it without returning.
        case  91: {
          if ("layout/layout_emoticon_item_0".equals(tag)) {
            return new LayoutEmoticonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_emoticon_item is invalid. Received: " + tag);
        }
        case  92: {
          if ("layout/layout_ranking_head_0".equals(tag)) {
            return new LayoutRankingHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ranking_head is invalid. Received: " + tag);
        }
        // Case 93 is the highest index stored in layoutIndexes, so no larger value can reach this
        // switch.
        case  93: {
          if ("layout/layout_top_0".equals(tag)) {
            return new LayoutTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_top is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIndexes has no entry for layoutId, since every stored index returns
    // or throws inside the switch. The null return says that this mapper holds no binding for the
    // layout.
    return null;
  }

  /**
   * Overload that receives the root views as an array instead of a single view. A null or empty
   * array returns null before any lookup. For a layout listed in layoutIndexes it still requires a
   * tag on views[0] and then reaches the null return below, because no case is defined in its
   * switch; layouts not listed skip the tag check entirely.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // views[0] is read further down, so both a null array and a zero-length array must return
    // before that access.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined; the remaining views in the array are never read by
      // this method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no case labels, every call that passes the tag check leaves the switch at once and
      // ends at the return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, using the same strings the cases in
   * getDataBinder accept. Example: "layout/fragment_home_0" returns R.layout.fragment_home, while
   * "layout/fragment_home_1" or plain "fragment_home" returns 0, as does null.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map is touched, so a null tag returns 0 without triggering the loading of
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys runs InnerLayoutIdLookup's static initializer, so the 93-entry map
    // is built only when a tag lookup is first needed, not when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Auto-unboxing a null Integer would throw a NullPointerException, so the absent case is
    // mapped to 0 explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a bindable property id from InnerBrLookup. Only id 0 is stored, mapped to
   * "_all"; SparseArray.get returns null for any other id, and that null is passed straight back
   * to the caller without a default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of the modules this one builds on: the androidx base-adapters mapper and
   * four others, each a DataBinderMapperImpl in its own package. A new list holding fresh mapper
   * instances is built on every call, in the order of the adds below, and the initial capacity 5
   * equals the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // Each mapper is constructed directly by its fully qualified name, so every listed package
    // must be present at compile time; dropping a library means dropping its line here as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.jallenia.tools.DataBinderMapperImpl());
    result.add(new com.cstools.ali.DataBinderMapperImpl());
    result.add(new com.cstools.privacy_dialog.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds bindable property names keyed by integer id. As a nested static class it is initialized
   * only on its first use, which is the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // With this single entry, convertBrIdToString(0) returns "_all" and every other id returns
      // null; the capacity of 1 above matches it.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each key is the exact string a case accepts, and
   * each value is the R.layout id that layoutIndexes sends to that case. A layout present in
   * layoutIndexes but missing here makes getLayoutId return 0 for its tag, and a key spelled
   * differently from its case breaks the round trip from tag to id and back to a binding.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 93 matches the number of puts in the block below; it is a sizing hint for
     * the HashMap, not a limit on entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // The values name the same R class that is imported at the top, fully qualified, so they are
      // the very ids used as keys in layoutIndexes. Example: "layout/activity_about_us_0" maps to
      // R.layout.activity_about_us, layoutIndexes maps that id to 1, and case 1 accepts exactly
      // this string.
      sKeys.put("layout/activity_about_us_0", com.prisanex.theme.R.layout.activity_about_us);
      sKeys.put("layout/activity_base_toolbar_view_pager_0", com.prisanex.theme.R.layout.activity_base_toolbar_view_pager);
      sKeys.put("layout/activity_classify_0", com.prisanex.theme.R.layout.activity_classify);
      sKeys.put("layout/activity_classify_wallpaper_0", com.prisanex.theme.R.layout.activity_classify_wallpaper);
      sKeys.put("layout/activity_common_tab_view_page_0", com.prisanex.theme.R.layout.activity_common_tab_view_page);
      sKeys.put("layout/activity_create_template_0", com.prisanex.theme.R.layout.activity_create_template);
      sKeys.put("layout/activity_edit_user_info2_0", com.prisanex.theme.R.layout.activity_edit_user_info2);
      sKeys.put("layout/activity_emoticons_0", com.prisanex.theme.R.layout.activity_emoticons);
      sKeys.put("layout/activity_encouragment_0", com.prisanex.theme.R.layout.activity_encouragment);
      sKeys.put("layout/activity_feedback_0", com.prisanex.theme.R.layout.activity_feedback);
      sKeys.put("layout/activity_group_image_preview_0", com.prisanex.theme.R.layout.activity_group_image_preview);
      sKeys.put("layout/activity_guess_like_0", com.prisanex.theme.R.layout.activity_guess_like);
      sKeys.put("layout/activity_head_image_browse_0", com.prisanex.theme.R.layout.activity_head_image_browse);
      sKeys.put("layout/activity_home_more_wallpaper_0", com.prisanex.theme.R.layout.activity_home_more_wallpaper);
      sKeys.put("layout/activity_hot_0", com.prisanex.theme.R.layout.activity_hot);
      sKeys.put("layout/activity_hot_recommend_0", com.prisanex.theme.R.layout.activity_hot_recommend);
      sKeys.put("layout/activity_image_view_preview_0", com.prisanex.theme.R.layout.activity_image_view_preview);
      sKeys.put("layout/activity_introduce_app_0", com.prisanex.theme.R.layout.activity_introduce_app);
      sKeys.put("layout/activity_loan_new_0", com.prisanex.theme.R.layout.activity_loan_new);
      sKeys.put("layout/activity_loan_result_0", com.prisanex.theme.R.layout.activity_loan_result);
      sKeys.put("layout/activity_login_0", com.prisanex.theme.R.layout.activity_login);
      // Round trip for activity_main: this key returns R.layout.activity_main, layoutIndexes turns
      // that into 22, and case 22 accepts the same "layout/activity_main_0" string when it builds
      // ActivityMainBindingImpl.
      sKeys.put("layout/activity_main_0", com.prisanex.theme.R.layout.activity_main);
      sKeys.put("layout/activity_main_search_0", com.prisanex.theme.R.layout.activity_main_search);
      sKeys.put("layout/activity_mine_container_0", com.prisanex.theme.R.layout.activity_mine_container);
      sKeys.put("layout/activity_my_type_0", com.prisanex.theme.R.layout.activity_my_type);
      sKeys.put("layout/activity_power_splash_0", com.prisanex.theme.R.layout.activity_power_splash);
      sKeys.put("layout/activity_preview_browse_0", com.prisanex.theme.R.layout.activity_preview_browse);
      sKeys.put("layout/activity_ranking_list_0", com.prisanex.theme.R.layout.activity_ranking_list);
      sKeys.put("layout/activity_search_0", com.prisanex.theme.R.layout.activity_search);
      sKeys.put("layout/activity_sms_login_0", com.prisanex.theme.R.layout.activity_sms_login);
      sKeys.put("layout/activity_text_wallpaper_0", com.prisanex.theme.R.layout.activity_text_wallpaper);
      sKeys.put("layout/activity_translate_0", com.prisanex.theme.R.layout.activity_translate);
      sKeys.put("layout/activity_type_wallpaper_0", com.prisanex.theme.R.layout.activity_type_wallpaper);
      sKeys.put("layout/activity_unit_convert_0", com.prisanex.theme.R.layout.activity_unit_convert);
      sKeys.put("layout/activity_user_edit_type_0", com.prisanex.theme.R.layout.activity_user_edit_type);
      sKeys.put("layout/activity_video_browse_0", com.prisanex.theme.R.layout.activity_video_browse);
      sKeys.put("layout/activity_wallpaper_list_0", com.prisanex.theme.R.layout.activity_wallpaper_list);
      sKeys.put("layout/activity_wx_0", com.prisanex.theme.R.layout.activity_wx);
      // The two dialog tags appear here in the same position they hold in layoutIndexes, though
      // order in a HashMap carries no meaning; only the key strings and their ids do.
      sKeys.put("layout/dialog_equity_0", com.prisanex.theme.R.layout.dialog_equity);
      sKeys.put("layout/dialog_login_0", com.prisanex.theme.R.layout.dialog_login);
      // Fragment tags start here, covering the layouts numbered 41 to 76 in layoutIndexes; each
      // key ends in "_0", the only suffix any case in getDataBinder accepts.
      sKeys.put("layout/fragment_base_toolbar_view_pager_0", com.prisanex.theme.R.layout.fragment_base_toolbar_view_pager);
      sKeys.put("layout/fragment_base_wallpaper_classify_0", com.prisanex.theme.R.layout.fragment_base_wallpaper_classify);
      sKeys.put("layout/fragment_bottom_bar_0", com.prisanex.theme.R.layout.fragment_bottom_bar);
      sKeys.put("layout/fragment_classify_0", com.prisanex.theme.R.layout.fragment_classify);
      sKeys.put("layout/fragment_classify_live_wallpaper_0", com.prisanex.theme.R.layout.fragment_classify_live_wallpaper);
      sKeys.put("layout/fragment_common_tab_viewpage_0", com.prisanex.theme.R.layout.fragment_common_tab_viewpage);
      sKeys.put("layout/fragment_copy_txt_0", com.prisanex.theme.R.layout.fragment_copy_txt);
      sKeys.put("layout/fragment_copy_txt_list_0", com.prisanex.theme.R.layout.fragment_copy_txt_list);
      sKeys.put("layout/fragment_desktop_wallpaper_0", com.prisanex.theme.R.layout.fragment_desktop_wallpaper);
      sKeys.put("layout/fragment_emoticons_0", com.prisanex.theme.R.layout.fragment_emoticons);
      sKeys.put("layout/fragment_find_0", com.prisanex.theme.R.layout.fragment_find);
      sKeys.put("layout/fragment_freewallpaper_classify_tab_0", com.prisanex.theme.R.layout.fragment_freewallpaper_classify_tab);
      sKeys.put("layout/fragment_freewallpaper_discover_tab_0", com.prisanex.theme.R.layout.fragment_freewallpaper_discover_tab);
      sKeys.put("layout/fragment_guess_lick_0", com.prisanex.theme.R.layout.fragment_guess_lick);
      sKeys.put("layout/fragment_head_and_emoji_0", com.prisanex.theme.R.layout.fragment_head_and_emoji);
      sKeys.put("layout/fragment_head_browse_0", com.prisanex.theme.R.layout.fragment_head_browse);
      sKeys.put("layout/fragment_headline_0", com.prisanex.theme.R.layout.fragment_headline);
      sKeys.put("layout/fragment_home_0", com.prisanex.theme.R.layout.fragment_home);
      sKeys.put("layout/fragment_hot_recommend_static_wallpaper_0", com.prisanex.theme.R.layout.fragment_hot_recommend_static_wallpaper);
      sKeys.put("layout/fragment_interest_wallpaper_0", com.prisanex.theme.R.layout.fragment_interest_wallpaper);
      sKeys.put("layout/fragment_live_wallpaper_0", com.prisanex.theme.R.layout.fragment_live_wallpaper);
      sKeys.put("layout/fragment_main_0", com.prisanex.theme.R.layout.fragment_main);
      sKeys.put("layout/fragment_moments_img_0", com.prisanex.theme.R.layout.fragment_moments_img);
      sKeys.put("layout/fragment_other_0", com.prisanex.theme.R.layout.fragment_other);
      sKeys.put("layout/fragment_rank_0", com.prisanex.theme.R.layout.fragment_rank);
      sKeys.put("layout/fragment_ring_vp_0", com.prisanex.theme.R.layout.fragment_ring_vp);
      sKeys.put("layout/fragment_ring_wallpaper_0", com.prisanex.theme.R.layout.fragment_ring_wallpaper);
      sKeys.put("layout/fragment_settings_0", com.prisanex.theme.R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_user_0", com.prisanex.theme.R.layout.fragment_settings_user);
      sKeys.put("layout/fragment_static_wallpaper_0", com.prisanex.theme.R.layout.fragment_static_wallpaper);
      sKeys.put("layout/fragment_user_0", com.prisanex.theme.R.layout.fragment_user);
      sKeys.put("layout/fragment_user_encouragement_0", com.prisanex.theme.R.layout.fragment_user_encouragement);
      sKeys.put("layout/fragment_user_type_edit_0", com.prisanex.theme.R.layout.fragment_user_type_edit);
      sKeys.put("layout/fragment_video_browse_0", com.prisanex.theme.R.layout.fragment_video_browse);
      sKeys.put("layout/fragment_wallpaper_0", com.prisanex.theme.R.layout.fragment_wallpaper);
      sKeys.put("layout/fragment_wallpaper_video_0", com.prisanex.theme.R.layout.fragment_wallpaper_video);
      // The include layout's tag, matching case 77; item tags for cases 78 to 90 follow.
      sKeys.put("layout/include_title_bar_0", com.prisanex.theme.R.layout.include_title_bar);
      sKeys.put("layout/item_classify_desktop_0", com.prisanex.theme.R.layout.item_classify_desktop);
      sKeys.put("layout/item_common_tab_viewpage_layout_0", com.prisanex.theme.R.layout.item_common_tab_viewpage_layout);
      sKeys.put("layout/item_copy_txt_layout_0", com.prisanex.theme.R.layout.item_copy_txt_layout);
      sKeys.put("layout/item_copy_txt_type_layout_0", com.prisanex.theme.R.layout.item_copy_txt_type_layout);
      sKeys.put("layout/item_free_home_vp_layout_0", com.prisanex.theme.R.layout.item_free_home_vp_layout);
      sKeys.put("layout/item_group_live_wallpaper_0", com.prisanex.theme.R.layout.item_group_live_wallpaper);
      sKeys.put("layout/item_hot_group_layout_0", com.prisanex.theme.R.layout.item_hot_group_layout);
      sKeys.put("layout/item_hot_recommend_static_wallpaper_layout_0", com.prisanex.theme.R.layout.item_hot_recommend_static_wallpaper_layout);
      sKeys.put("layout/item_live_wallpaper_type_layout_0", com.prisanex.theme.R.layout.item_live_wallpaper_type_layout);
      sKeys.put("layout/item_moments_layout_0", com.prisanex.theme.R.layout.item_moments_layout);
      sKeys.put("layout/item_static_live_wallpaper_layout_0", com.prisanex.theme.R.layout.item_static_live_wallpaper_layout);
      sKeys.put("layout/item_static_wallpaper_layout_0", com.prisanex.theme.R.layout.item_static_wallpaper_layout);
      sKeys.put("layout/item_trend_wallpaper_layout_0", com.prisanex.theme.R.layout.item_trend_wallpaper_layout);
      // The final three keys pair with cases 91 to 93. Every layout listed in layoutIndexes has
      // exactly one key here, so the map and the switch cover the same 93 layouts.
      sKeys.put("layout/layout_emoticon_item_0", com.prisanex.theme.R.layout.layout_emoticon_item);
      sKeys.put("layout/layout_ranking_head_0", com.prisanex.theme.R.layout.layout_ranking_head);
      sKeys.put("layout/layout_top_0", com.prisanex.theme.R.layout.layout_top);
    }
  }
}
