package com.sellemex.netcheck;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.databinding.FragmentHistoryBindingImpl;
import com.sellemex.netcheck.databinding.FragmentMainBindingImpl;
import com.sellemex.netcheck.databinding.FragmentMenuContainerBindingImpl;
import com.sellemex.netcheck.databinding.FragmentNetworkStatusBindingImpl;
import com.sellemex.netcheck.databinding.FragmentPerformanceBindingImpl;
import com.sellemex.netcheck.databinding.FragmentPermissionBindingImpl;
import com.sellemex.netcheck.databinding.FragmentResultBindingImpl;
import com.sellemex.netcheck.databinding.FragmentTileMapBindingImpl;
import com.sellemex.netcheck.databinding.LayoutNavDrawerBindingImpl;
import com.sellemex.netcheck.databinding.LayoutPermissionsBindingImpl;
import com.sellemex.netcheck.databinding.LayoutSdkPermissionBindingImpl;
import com.sellemex.netcheck.databinding.LayoutTestResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is handled only when its view's tag is exactly "layout/<name>_0". For example, a
 * view from fragment_main tagged "layout/fragment_main_0" gets a FragmentMainBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 has
   * to mean "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTHISTORY = 1;

  private static final int LAYOUT_FRAGMENTMAIN = 2;

  private static final int LAYOUT_FRAGMENTMENUCONTAINER = 3;

  private static final int LAYOUT_FRAGMENTNETWORKSTATUS = 4;

  private static final int LAYOUT_FRAGMENTPERFORMANCE = 5;

  private static final int LAYOUT_FRAGMENTPERMISSION = 6;

  private static final int LAYOUT_FRAGMENTRESULT = 7;

  private static final int LAYOUT_FRAGMENTTILEMAP = 8;

  private static final int LAYOUT_LAYOUTNAVDRAWER = 9;

  private static final int LAYOUT_LAYOUTPERMISSIONS = 10;

  private static final int LAYOUT_LAYOUTSDKPERMISSION = 11;

  private static final int LAYOUT_LAYOUTTESTRESULT = 12;

  /**
   * The capacity is 12, one slot per layout. Every key needs a matching case in the getDataBinder
   * switch.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_container, LAYOUT_FRAGMENTMENUCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_network_status, LAYOUT_FRAGMENTNETWORKSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_performance, LAYOUT_FRAGMENTPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission, LAYOUT_FRAGMENTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_result, LAYOUT_FRAGMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tile_map, LAYOUT_FRAGMENTTILEMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_nav_drawer, LAYOUT_LAYOUTNAVDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_permissions, LAYOUT_LAYOUTPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sdk_permission, LAYOUT_LAYOUTSDKPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_test_result, LAYOUT_LAYOUTTESTRESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the table gives 0 here, and the method returns null instead of
    // throwing.
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHISTORY: {
          // Only the "_0" tag is accepted. Any other tag on a known layout throws and does not
          // fall through to return null.
          if("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUCONTAINER: {
          if("layout/fragment_menu_container_0".equals(tag)) {
            return new FragmentMenuContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNETWORKSTATUS: {
          if("layout/fragment_network_status_0".equals(tag)) {
            return new FragmentNetworkStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_network_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERFORMANCE: {
          if("layout/fragment_performance_0".equals(tag)) {
            return new FragmentPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION: {
          if("layout/fragment_permission_0".equals(tag)) {
            return new FragmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESULT: {
          if("layout/fragment_result_0".equals(tag)) {
            return new FragmentResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTILEMAP: {
          if("layout/fragment_tile_map_0".equals(tag)) {
            return new FragmentTileMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tile_map is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNAVDRAWER: {
          if("layout/layout_nav_drawer_0".equals(tag)) {
            return new LayoutNavDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_nav_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERMISSIONS: {
          if("layout/layout_permissions_0".equals(tag)) {
            return new LayoutPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSDKPERMISSION: {
          if("layout/layout_sdk_permission_0".equals(tag)) {
            return new LayoutSdkPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sdk_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTESTRESULT: {
          if("layout/layout_test_result_0".equals(tag)) {
            return new LayoutTestResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_test_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. After that check this method returns null for every
    // layout, known or not.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is non-null, so an unknown tag gives 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers can receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is the only dependency listed here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This nested holder is initialized on the first read of sKeys, not when the outer class loads.
   * Its keys must equal the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "constant");
      sKeys.put(2, "presenter");
      sKeys.put(3, "presenterNavDrawer");
      sKeys.put(4, "textview");
      sKeys.put(5, "view");
      sKeys.put(6, "viewModel");
    }
  }

  /**
   * Every key must be the same string that getDataBinder compares against. Otherwise getLayoutId
   * and getDataBinder disagree about a tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/fragment_history_0", R.layout.fragment_history);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_menu_container_0", R.layout.fragment_menu_container);
      sKeys.put("layout/fragment_network_status_0", R.layout.fragment_network_status);
      sKeys.put("layout/fragment_performance_0", R.layout.fragment_performance);
      sKeys.put("layout/fragment_permission_0", R.layout.fragment_permission);
      sKeys.put("layout/fragment_result_0", R.layout.fragment_result);
      sKeys.put("layout/fragment_tile_map_0", R.layout.fragment_tile_map);
      sKeys.put("layout/layout_nav_drawer_0", R.layout.layout_nav_drawer);
      sKeys.put("layout/layout_permissions_0", R.layout.layout_permissions);
      sKeys.put("layout/layout_sdk_permission_0", R.layout.layout_sdk_permission);
      sKeys.put("layout/layout_test_result_0", R.layout.layout_test_result);
    }
  }
}
