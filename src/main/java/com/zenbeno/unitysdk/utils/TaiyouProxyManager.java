/*
 * Routes the process's network traffic through one proxy and undoes it again. setProxy installs a
 * ProxySelector that sends http, https and socket URIs to the given host and port, writes the
 * matching proxy system properties, and, when a user name is given, sets a default Authenticator
 * for proxy challenges. clearProxy removes those properties, drops the authenticator and restores
 * the selector remembered by the first setProxy, so the two work as a pair.
 */
package com.zenbeno.unitysdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class TaiyouProxyManager {

    private static final String TAG = "TaiyouProxyManager";

    private static final String APPLICATION_NAME ="android.app.Application";

    private static final String PROXY_CHANGE_ACTION = "android.intent.action.PROXY_CHANGE" ;

    static final int PROXY_CHANGED =  0xc1 ;

    /**
     * The selector in place before the first setProxy; clearProxy puts it back.
     */
    private static ProxySelector systemSelector = null;

    /**
     * Returns true unless an exception is thrown on the way; any settings made before that
     * exception stay in place.
     */
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT) static public boolean setProxy(  final String host, final int port, final String user, final String pwd, final Context context	) {

        boolean bSuc = true;
        
        try {
        	Log.d("ZenbeNoSDKPlugin", String.format("Set Proxy: %s", host));
        	

            // Saved only while unset, so repeated setProxy calls keep the original selector rather
            // than a wrapper from an earlier call.
            if (systemSelector == null)
                systemSelector = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                // Read while the new selector is constructed, before setDefault replaces it, so it
                // holds whatever selector was current at this call, possibly the wrapper of an
                // earlier setProxy.
                private final ProxySelector def = ProxySelector.getDefault();

                @Override
                public List<Proxy> select(URI uri) {
                	Log.d("ZenbeNoSDKPlugin", "Proxy happen: " + uri.getScheme() + "://" + uri.getHost());
                	List<Proxy> proxyList = null;
                	// 攔截只有Http,https,socket的連線
                    if (  "https".equalsIgnoreCase(uri.getScheme() )
                       || "http".equalsIgnoreCase(uri.getScheme() )
                       || "socket".equalsIgnoreCase(uri.getScheme() )
                       ) {
                    	Log.d("ZenbeNoSDKPlugin", "Proxy hit: " + uri.getHost() + " via " + host);
                        proxyList = 
                        	Arrays.asList(
								new Proxy( Proxy.Type.HTTP, new InetSocketAddress( host, port ) )
							);
                    }
                    else {
                        proxyList = def.select(uri);
                    }
                    
                    return proxyList;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                	Log.d("ZenbeNoSDKPlugin", "Proxy connectFailed: " + uri.getScheme() + "://" + uri.getHost());
                    // The caller then gets the connection's own I/O error.
                    def.connectFailed(uri, sa, ioe);
                }
            });
            

            
            // Every protocol key gets the same host and port, the port written as decimal text,
            // e.g. 8080 becomes "8080".
            System.setProperty("proxySet", "true");
            System.setProperty("proxyHost", host);
            System.setProperty("proxyPort", "" + port);
            
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", "" + port);
            
            System.setProperty("https.proxyHost", host);
            System.setProperty("https.proxyPort", "" + port);
            
            System.setProperty("ftp.proxyHost", host);
            System.setProperty("ftp.proxyPort", "" + port);
            
            System.setProperty("socksProxyHost", host);
            System.setProperty("socksProxyPort","" + port);
            
            System.setProperty("socks.proxyHost", host);
            System.setProperty("socks.proxyPort","" + port);

            // A proxy that asks for a user name and password gets them; web servers don't.
            if (user != null && user.length() > 0) {
                System.setProperty("http.proxyUser", user);
                // System.setProperty rejects a null value, so a non-empty user with a null
                // password throws here and setProxy returns false after the selector and host
                // properties are already set.
                System.setProperty("http.proxyPassword", pwd);
                System.setProperty("https.proxyUser", user);
                System.setProperty("https.proxyPassword", pwd);
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return getRequestorType() == RequestorType.PROXY ? new PasswordAuthentication(user, pwd.toCharArray()) : null;
                    }
                });
            }
            

        } catch (Exception e) {
             Log.d("ZenbeNoSDKPlugin","set Proxy fail " , e ) ;
             e.printStackTrace() ;

            bSuc = false;
        }

        return bSuc;
    }

    /**
     * 清除 Proxy 相關的系統屬性
     */

    public static void clearProxy() {
        try {
             Log.d("ZenbeNoSDKPlugin","remove Proxy" );

           Properties properties = System.getProperties();

           // Removes the host, port and credential keys written by setProxy; the proxySet key is
           // left as it is.
           properties.remove( "proxyHost" );
           properties.remove( "proxyPort" );
           properties.remove( "http.proxyHost" );
           properties.remove( "http.proxyPort" );
           properties.remove( "http.proxyUser" );
           properties.remove( "http.proxyPassword" );
           
           properties.remove("https.proxyHost");
           properties.remove("https.proxyPort");
           
           properties.remove("https.proxyUser");
           properties.remove("https.proxyPassword");
           
           properties.remove( "ftp.proxyHost" );
           properties.remove( "ftp.proxyPort" );
           
           properties.remove( "socksProxyHost" );
           properties.remove( "socksProxyPort" );
           
           properties.remove( "socks.proxyHost" );
           properties.remove( "socks.proxyPort" );

           // Setting null removes any default authenticator, not only the one installed by
           // setProxy.
           Authenticator.setDefault(null);
           // When setProxy never ran, systemSelector is null and the current selector is kept;
           // resetting the field afterwards lets the next setProxy capture the default anew.
           if (systemSelector != null) {
               ProxySelector.setDefault(systemSelector);
               systemSelector = null;
           }

        } catch (Exception e) {
        	Log.d("ZenbeNoSDKPlugin","clear Proxy fail " , e ) ;
            e.printStackTrace() ;
        }
    }
}
