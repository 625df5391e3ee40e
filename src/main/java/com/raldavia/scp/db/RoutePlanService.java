/*
 * Stores saved routes in a SQLite database file under the app path, one table row per route. A
 * single eagerly created instance opens or creates the database and makes sure the route table
 * exists before any caller can insert, query or clear rows. query rebuilds Route objects from
 * every row, reading each column by name.
 */
package com.raldavia.scp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.vo.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路线数据库操作
 * 
 */
public class RoutePlanService {
	private SQLiteDatabase db = null;
	private static RoutePlanService instance = new RoutePlanService();

	private RoutePlanService() {
		File f = new File(FileConfig.AppPath);
		if (!f.exists()) {
			f.mkdirs(); // 级联创建文件夹
		}
		// The file name is appended directly to the app path, so that path must already end with a
		// separator for the database to land inside the folder created above.
		db = SQLiteDatabase.openOrCreateDatabase(FileConfig.AppPath
				+ "route.db", null);
		createTable();
	}

	public static RoutePlanService getInstance() {
		return instance;
	}
	
	/**
	 * 删除表
	 */
	public void dropTable() {
		String sql = "DROP TABLE IF EXISTS tb_ad";
		db.execSQL(sql);
	}

	/**
	 * 创建表
	 */
	public void createTable() {
		// Counts sqlite_master entries named tb_route, so the create statement below runs only
		// when the table is missing: a count of 0 means absent and 1 means present.
		String ifExistsSql = "SELECT count(0) as count FROM sqlite_master WHERE type='table' and name='tb_route'";
		Cursor c = db.rawQuery(ifExistsSql, new String[] {});
		int count = 0;
		if (c.moveToNext()) {
			count = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		if (count == 0) {
			String sql = "create table tb_route" + "(" + "`id` integer PRIMARY KEY AUTOINCREMENT, "
									+ " `startName` varchar(64) , "
									+ " `endName` varchar(64) ,"
									+ "`startLatLng` varchar(1024),"
									+ "`endLatLng` varchar(1024),"
									+ "`steps` text"
									+ ")";
			db.execSQL(sql);
		}
	}

	/**
	 * 添加路线
	 * 
	 * @param route
	 */
	public void insert(Route route) {
		// Values are bound as parameters in the same order as the listed columns, so each Route
		// field lands in its matching column.
		db.execSQL(
				"INSERT INTO tb_route('startName','endName','startLatLng','endLatLng','steps') VALUES(?,?,?,?,?)",
				new Object[] { route.getStartName(), route.getEndName(),
						route.getStartLatLng(),route.getEndLatLng(),route.getSteps() });
	}

	/**
	 * 清除所有路线记录
	 */
	public void clear(){
		db.execSQL("delete from tb_route");
	}
	/**
	 * @return 查询所有路线记录
	 */
	public List<Route> query() {
		List<Route> routes = new ArrayList<Route>();
		Cursor c = db.rawQuery("SELECT * FROM tb_route", new String[] {});
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("id"));
			String startName = c.getString(c.getColumnIndex("startName"));
			String endName = c.getString(c.getColumnIndex("endName"));
			String startLatLng = c.getString(c.getColumnIndex("startLatLng"));
			String endLatLng = c.getString(c.getColumnIndex("endLatLng"));
			String steps=c.getString(c.getColumnIndex("steps"));
			routes.add(new Route(Integer.valueOf(id),startName,endName,startLatLng,endLatLng,steps));
		}
		c.close();
		return routes;
	}
}
