/*
 * Resolves a data binding object for an inflated layout. getDataBinder turns a layout resource id
 * into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against
 * the one string expected for that layout, and builds the matching binding class. getLayoutId goes
 * the other way, from a tag string to a resource id, through the TagLookup table. Both tables are
 * static, filled once at class initialization and only read afterwards, so the tag strings in the
 * switch and in TagLookup must stay identical for each layout.
 */
package com.sysazo.local.sharecycle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.sysazo.local.sharecycle.binding.AgreementBindingImpl;
import com.sysazo.local.sharecycle.binding.AppInfoBindingImpl;
import com.sysazo.local.sharecycle.binding.CompanyListBindingImpl;
import com.sysazo.local.sharecycle.binding.CompanyListItemBindingImpl;
import com.sysazo.local.sharecycle.binding.FilterBindingImpl;
import com.sysazo.local.sharecycle.binding.FilterItemBindingImpl;
import com.sysazo.local.sharecycle.binding.FourTextBindingImpl;
import com.sysazo.local.sharecycle.binding.FragmentSpotListBindingImpl;
import com.sysazo.local.sharecycle.binding.FragmentSpotSearchBindingImpl;
import com.sysazo.local.sharecycle.binding.FragmentWebViewBindingImpl;
import com.sysazo.local.sharecycle.binding.ImageOnlyBindingImpl;
import com.sysazo.local.sharecycle.binding.ImageRowBindingImpl;
import com.sysazo.local.sharecycle.binding.PortDetailBinding3;
import com.sysazo.local.sharecycle.binding.PortDetailBindingImpl;
import com.sysazo.local.sharecycle.binding.SpotListItemBindingImpl;
import com.sysazo.local.sharecycle.binding.SpotSearchBindingImpl;
import com.sysazo.local.sharecycle.binding.TextOnlyBindingImpl;
import com.sysazo.local.sharecycle.binding.ToolbarBindingImpl;
import com.sysazo.local.sharecycle.binding.ToolbarBindingImpl2;
import com.sysazo.local.sharecycle.binding.ToolbarBindingImpl3;
import com.sysazo.local.sharecycle.binding.WalkSpeedBinding;
import com.sysazo.local.sharecycle.binding.WebViewBindingImpl;
import com.sysazo.local.sharecycle.binding.WidgetTextItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layouts and their tags to data binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts". Gaps in the sequence are harmless
   * because the codes only serve as switch labels.
   */
  private static final int LAYOUT_FRAGMENTAGREEMENT = 1;

  private static final int LAYOUT_FRAGMENTAPPINFO = 2;

  private static final int LAYOUT_FRAGMENTCOMPANYLIST = 3;

  private static final int LAYOUT_FRAGMENTFILTER = 4;

  private static final int LAYOUT_FRAGMENTPORTDETAIL = 5;

  private static final int LAYOUT_FRAGMENTROUTESEARCHCONDITION = 6;

  private static final int LAYOUT_FRAGMENTSPOTLIST = 7;

  private static final int LAYOUT_FRAGMENTSPOTSEARCH = 8;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 9;

  private static final int LAYOUT_INPUTTOOLBAR = 10;

  private static final int LAYOUT_INPUTTOOLBARONMAP = 11;

  private static final int LAYOUT_ITEMCOMPANYLIST = 12;

  private static final int LAYOUT_ITEMFILTER = 13;

  private static final int LAYOUT_ITEMSINGLELINE = 14;

  private static final int LAYOUT_ITEMSINGLELINEFOOTER = 15;

  private static final int LAYOUT_ITEMSPOTIMAGE = 16;

  private static final int LAYOUT_ITEMSPOTLIST = 17;

  private static final int LAYOUT_ITEMSPOTMANAGEHEADER = 18;

  private static final int LAYOUT_ITEMTRAINACCIDENTREPORT = 19;

  private static final int LAYOUT_ITEMTRANSPORTLINK = 20;

  private static final int LAYOUT_TOOLBAR = 22;

  private static final int LAYOUT_TOPMENUBAR = 23;

  private static final int LAYOUT_VIEWBINDABLEWEBVIEW = 25;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the static block fills it
   * and nothing writes to it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_agreement, LAYOUT_FRAGMENTAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_info, LAYOUT_FRAGMENTAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_list, LAYOUT_FRAGMENTCOMPANYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter, LAYOUT_FRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_port_detail, LAYOUT_FRAGMENTPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_search_condition, LAYOUT_FRAGMENTROUTESEARCHCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spot_list, LAYOUT_FRAGMENTSPOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spot_search, LAYOUT_FRAGMENTSPOTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_toolbar, LAYOUT_INPUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_toolbar_on_map, LAYOUT_INPUTTOOLBARONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_company_list, LAYOUT_ITEMCOMPANYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_line, LAYOUT_ITEMSINGLELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_line_footer, LAYOUT_ITEMSINGLELINEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spot_image, LAYOUT_ITEMSPOTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spot_list, LAYOUT_ITEMSPOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spot_manage_header, LAYOUT_ITEMSPOTMANAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_train_accident_report, LAYOUT_ITEMTRAINACCIDENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transport_link, LAYOUT_ITEMTRANSPORTLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_menu_bar, LAYOUT_TOPMENUBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bindable_web_view, LAYOUT_VIEWBINDABLEWEBVIEW);
  }

  /**
   * Returns null for any layout id absent from the lookup, so another mapper can be tried; for a
   * known layout it requires the root view to carry the matching tag, or it throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id, such as a layout from another module, comes back as 0 here and falls through
    // to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in this table, so untagged views from
      // other layouts never throw here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares one exact string with equals. For example, R.layout.toolbar gives code
      // 22: the tag "layout/toolbar_0" yields a ToolbarBindingImpl, while any other tag, such as
      // "layout/toolbar_1", throws IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAGREEMENT: {
          if ("layout/fragment_agreement_0".equals(tag)) {
            return new AgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPINFO: {
          if ("layout/fragment_app_info_0".equals(tag)) {
            return new AppInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPANYLIST: {
          if ("layout/fragment_company_list_0".equals(tag)) {
            return new CompanyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTER: {
          if ("layout/fragment_filter_0".equals(tag)) {
            return new FilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
        }
        // Only its case here sets the binding class for a layout, and the class name need not
        // follow the layout name, as fragment_port_detail building PortDetailBinding3 shows.
        case  LAYOUT_FRAGMENTPORTDETAIL: {
          if ("layout/fragment_port_detail_0".equals(tag)) {
            return new PortDetailBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_port_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTESEARCHCONDITION: {
          if ("layout/fragment_route_search_condition_0".equals(tag)) {
            return new WalkSpeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_search_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPOTLIST: {
          if ("layout/fragment_spot_list_0".equals(tag)) {
            return new FragmentSpotListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spot_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPOTSEARCH: {
          if ("layout/fragment_spot_search_0".equals(tag)) {
            return new FragmentSpotSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spot_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTTOOLBAR: {
          if ("layout/input_toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for input_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTTOOLBARONMAP: {
          if ("layout/input_toolbar_on_map_0".equals(tag)) {
            return new ToolbarBindingImpl3(component, view);
          }
          throw new IllegalArgumentException("The tag for input_toolbar_on_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMPANYLIST: {
          if ("layout/item_company_list_0".equals(tag)) {
            return new CompanyListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_company_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTER: {
          if ("layout/item_filter_0".equals(tag)) {
            return new FilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGLELINE: {
          if ("layout/item_single_line_0".equals(tag)) {
            return new WidgetTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single_line is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGLELINEFOOTER: {
          if ("layout/item_single_line_footer_0".equals(tag)) {
            return new SpotSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single_line_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPOTIMAGE: {
          if ("layout/item_spot_image_0".equals(tag)) {
            return new ImageOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spot_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPOTLIST: {
          if ("layout/item_spot_list_0".equals(tag)) {
            return new SpotListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spot_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPOTMANAGEHEADER: {
          if ("layout/item_spot_manage_header_0".equals(tag)) {
            return new TextOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spot_manage_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINACCIDENTREPORT: {
          if ("layout/item_train_accident_report_0".equals(tag)) {
            return new FourTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_train_accident_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSPORTLINK: {
          if ("layout/item_transport_link_0".equals(tag)) {
            return new ImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transport_link is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPMENUBAR: {
          if ("layout/top_menu_bar_0".equals(tag)) {
            return new PortDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_menu_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDABLEWEBVIEW: {
          if ("layout/view_bindable_web_view_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_bindable_web_view is invalid. Received: " + tag);
        }
      }
    }
    // Only a code of 0 reaches this line, because every case above either returns a binding or
    // throws.
    return null;
  }

  /**
   * Variant for a layout whose binding spans several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No case builds a binding here, so the method returns
      // null for every input that does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive. For example, "layout/item_filter_0" gives
    // R.layout.item_filter, while "layout/item_filter_1" is absent and gives 0.
    Integer tmpVal = TagLookup.tagToLayoutIdMap.get(tag);
    // The null check guards the unboxing of the Integer, which would otherwise throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data binding library's base-adapters mapper is listed so that its layouts are resolved
    // alongside these. The capacity of 1 matches the single entry.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-id table. As a nested class it is initialized on its first use, from
   * getLayoutId, and not when the outer class loads.
   */
  private static class TagLookup {
    static final HashMap<String, Integer> tagToLayoutIdMap;

    static {
      // Sized for 25 while 23 entries are put. Each key must equal the tag checked in the matching
      // getDataBinder case, or the two methods disagree about that layout.
      tagToLayoutIdMap = new HashMap<String, Integer>(25);

      tagToLayoutIdMap.put("layout/fragment_agreement_0", R.layout.fragment_agreement);
      tagToLayoutIdMap.put("layout/fragment_app_info_0", R.layout.fragment_app_info);
      tagToLayoutIdMap.put("layout/fragment_company_list_0", R.layout.fragment_company_list);
      tagToLayoutIdMap.put("layout/fragment_filter_0", R.layout.fragment_filter);
      tagToLayoutIdMap.put("layout/fragment_port_detail_0", R.layout.fragment_port_detail);
      tagToLayoutIdMap.put("layout/fragment_route_search_condition_0", R.layout.fragment_route_search_condition);
      tagToLayoutIdMap.put("layout/fragment_spot_list_0", R.layout.fragment_spot_list);
      tagToLayoutIdMap.put("layout/fragment_spot_search_0", R.layout.fragment_spot_search);
      tagToLayoutIdMap.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      tagToLayoutIdMap.put("layout/input_toolbar_0", R.layout.input_toolbar);
      tagToLayoutIdMap.put("layout/input_toolbar_on_map_0", R.layout.input_toolbar_on_map);
      tagToLayoutIdMap.put("layout/item_company_list_0", R.layout.item_company_list);
      tagToLayoutIdMap.put("layout/item_filter_0", R.layout.item_filter);
      tagToLayoutIdMap.put("layout/item_single_line_0", R.layout.item_single_line);
      tagToLayoutIdMap.put("layout/item_single_line_footer_0", R.layout.item_single_line_footer);
      tagToLayoutIdMap.put("layout/item_spot_image_0", R.layout.item_spot_image);
      tagToLayoutIdMap.put("layout/item_spot_list_0", R.layout.item_spot_list);
      tagToLayoutIdMap.put("layout/item_spot_manage_header_0", R.layout.item_spot_manage_header);
      tagToLayoutIdMap.put("layout/item_train_accident_report_0", R.layout.item_train_accident_report);
      tagToLayoutIdMap.put("layout/item_transport_link_0", R.layout.item_transport_link);
      tagToLayoutIdMap.put("layout/toolbar_0", R.layout.toolbar);
      tagToLayoutIdMap.put("layout/top_menu_bar_0", R.layout.top_menu_bar);
      tagToLayoutIdMap.put("layout/view_bindable_web_view_0", R.layout.view_bindable_web_view);
    }
  }
}
