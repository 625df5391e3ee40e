package com.raldavia.scp.service;

/**
 * 在途信息服务
 */
public class InTransitInfoService extends AbstractBaseService {
	
	@Override
	protected String getModule() {
		// Path prefix for this service's endpoints. It ends with a slash, and the endpoint names
		// below have none.
		return "/scp/app/api/business/inTransitInfo/";
	}
	
	/**
	 * 保存
	 * 
	 * @param request
	 *            请求
	 * @return response
	 */
	public Response save(Request request){
		return sendRequest(concatUrl("saveInTransitInfo"), request);
	}
	
	/**
	 * 根据ID加载
	 * 
	 * @param inTransitInfoId
	 *            主表ID
	 * @return response
	 */
	public Response loadById(String inTransitInfoId){
		// The request carries only the id.
		Request req = new Request();
		req.put("inTransitInfoId", inTransitInfoId);
		return sendRequest(concatUrl("loadInTransitInfoById"), req);
	}
}
