/*
 * Opens a TCP server socket on fixed port 10086 and hands it to a SocketServer, which starts
 * listening when this service is created.
 */
package com.brirovo.mobilemanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brirovo.mobilemanager.entity.ByteReader;

import java.io.IOException;
import java.net.ServerSocket;

public class EchoServer extends Service {
	private int port = 10086;// 设定服务的端口号
	public static ServerSocket serverSocket;
	public static ByteReader config = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		try {
			// 启动时创建serverSocket如果已经被创建也无所谓
			if (serverSocket == null) {
				// The socket is static, so a recreated service reuses it instead of binding the
				// port again; on an IOException, listening is skipped.
				serverSocket = new ServerSocket(port);
			}
			SocketServer server = new SocketServer(this);
			server.setServerSocket(serverSocket);
			server.startListening();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onCreate();
	}
}
