/*
 * Gson TypeToken for List<RoutePlanVo>; pass its getType() when parsing JSON arrays.
 */
package com.raldavia.scp.type;

import com.raldavia.scp.vo.RoutePlanVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListRoutePlanVo extends TypeToken<List<RoutePlanVo>> {
}
