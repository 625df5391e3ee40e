/*
 * Gson TypeToken for List<CoorVo>; pass its getType() to parse JSON arrays.
 */
package com.raldavia.scp.type;

import com.raldavia.scp.vo.CoorVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListCoorVo extends TypeToken<List<CoorVo>> {
}
