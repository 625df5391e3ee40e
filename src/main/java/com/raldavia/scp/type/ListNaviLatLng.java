/*
 * Gson TypeToken for List<NaviLatLng>; pass its getType() when parsing JSON arrays.
 */
package com.raldavia.scp.type;

import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListNaviLatLng extends TypeToken<List<NaviLatLng>> {
}
