/*
 * Sends transport-track records to the server: save passes the request to the inherited
 * sendRequest at the saveTransportTrack endpoint under this module's path.
 */
package com.raldavia.scp.service;

/**
 * 物流信息Service
 */

public class TransportService extends AbstractBaseService {

  @Override
  protected String getModule() {
    return "/scp/app/api/business/transportTrack/";
  }

  /**
   * 保存物流信息Service
   *
   * @param request
   */
  public Response save(Request request) {
    return sendRequest(this.concatUrl("saveTransportTrack"), request);
  }
}
