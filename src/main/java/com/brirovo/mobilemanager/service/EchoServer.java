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
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		try {
			// 启动时创建serverSocket如果已经被创建也无所谓
			if (serverSocket == null) {
				serverSocket = new ServerSocket(port);
			}
			SocketServer e = new SocketServer(this);
			e.setServerSocket(serverSocket);
			e.start2();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		super.onCreate();
	}
}
