/*
 * Routes messages between the host and a loaded extension on a "negotiator" handler thread.
 * Messages with what 1000 carry a (what, object) pair for the extension. They are queued until the
 * extension registers its own Handler with a 200 message, then replayed in order, and later pairs
 * are forwarded directly. Code 202 shows a dialog through DialogBridge, 201 sends a JSON report,
 * and 203 hands the object to ExtensionEvents.
 */
package com.galnolio.extension;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bangcle.andJni.JniLib1597392656;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MessageHub {

	public Map<Integer, Object> callbacks;
	public static MessageHub instance;
	
	public boolean initialized;
	
	public Handler extensionHandler;

	public Handler handler;
	
	public Looper looper;
	
	public MessageHub(){
    	callbacks = new ConcurrentHashMap<Integer, Object>();
		// The thread is started before getLooper, which waits until the thread's looper exists.
		HandlerThread ht = new HandlerThread( "negotiator" );
		ht.start();
		looper = ht.getLooper();
		handler = new Handler( looper, new MessageCallback() );
		extensionHandler = null;
	}
	
    public static synchronized MessageHub getInstance(){
    	return (MessageHub) JniLib1597392656.cL( 70 );
    }	
	
    public void initLoader( final ClassLoader loader, final String initMethod ){
    	JniLib1597392656.cV( this, loader, initMethod, 68 );
    }
    
	public void postMessage( final Object message, final int type ){
		JniLib1597392656.cV( this, message, type, 69 );
	}
	
	public class MessageCallback
	implements Handler.Callback
	{
		
		/**
		 * Holds pairs that arrive before the extension Handler. It becomes null once flushed,
		 * which switches case 1000 to direct forwarding.
		 */
		public List<Pair<Integer, Object>> pendingMessages;
	    
		public MessageCallback(){
			pendingMessages = new LinkedList<Pair<Integer, Object>>();
		}
		
		@Override
		public boolean handleMessage( Message msg )
		{
			switch( msg.what ){
			case 200:{
				Object obj = msg.obj;
				try {
					if( obj instanceof Handler ){
						extensionHandler = (Handler)obj;
						// Replays in arrival order, with each pair's first value as the target
						// what and its second value as obj.
						for( int i=0; i < pendingMessages.size(); i++ ){							
							final Pair<Integer, Object> p = pendingMessages.get( i );
							final Message m = extensionHandler.obtainMessage( p.first, p.second );
							extensionHandler.sendMessage( m );
						}
						// A later 200 message still replaces extensionHandler, then throws on this
						// null list inside the try, and the catch absorbs it.
						pendingMessages = null;
					} else {
						final String emsg = "setupExtensionHandler received object is not Handler. but " + obj.getClass().getName();						
					}
				} catch ( Exception e ) {
				}
				break;
			}
			case 202 :{
				Object obj = msg.obj;
				try {
					// toString runs first, so a null obj throws here and is swallowed by the
					// catch.
					String tag = "showDialog for " + obj.toString();
					// Expects the string keys title, message and action; a missing key passes null
					// to showDialog.
					if( obj instanceof HashMap<?, ?> ){
						@SuppressWarnings( "unchecked" )
						final HashMap<String, String> map = (HashMap<String, String>)obj;
						final String title = map.get( "title" );
						final String message = map.get( "message" );
						final String action = map.get( "action" );
						DialogBridge.getInstance().showDialog( title, message, action );
					} else {
						final String emsg = "showDialog received object is not HashMap. but " + obj.getClass().getName();						
					}
					
				} catch ( Exception e ) {
				}
				break;
			}
			case 201 :{
				Object obj = msg.obj;
				try {
					if( obj instanceof JSONObject ){
						ReportClient.send((JSONObject)obj );
					} else {
						final String emsg = "handleUserCallback received object is not JSONObject. but " + obj.getClass().getName();
					}
				} catch ( Exception e ) {
				}
				break;
			}
			case 1000 :{
				Object obj = msg.obj;
				if( obj instanceof Pair<?, ?> ){
					@SuppressWarnings( "unchecked" )
					final Pair<Integer, Object> p = (Pair<Integer, Object>)obj;
					// Forwards when the queue is gone and a handler is set, and queues while no
					// handler exists; any other combination drops the pair.
					if( pendingMessages == null && extensionHandler != null ){
						final Message m = extensionHandler.obtainMessage( p.first, p.second );
						extensionHandler.sendMessage( m );
					} else if( pendingMessages != null && extensionHandler == null ){
						pendingMessages.add( p );
					}
				} else {
					final String emsg = "object to send is not pair, but " + obj.getClass().getName();
				}
				break;
			}
			// The object is passed on without a type check or catch.
			case 203 :
				ExtensionEvents.getInstance().handle( msg.obj );
				break;
			default :					
				final String emsg = "unexpected message : " + msg.what;
			}
			// Every message, known or not, is reported as handled.
			return true;
		}
	}
	
}
