/*
 * Gson TypeToken for List<Path>; pass its getType() when parsing JSON arrays.
 */
package com.raldavia.scp.type;

import com.raldavia.scp.vo.Path;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListPath extends TypeToken<List<Path>> {
}
