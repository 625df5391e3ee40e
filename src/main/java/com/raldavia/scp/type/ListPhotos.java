package com.raldavia.scp.type;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能: gallery
 */

public class ListPhotos extends TypeToken<List<PhotoInfo>>{
}
