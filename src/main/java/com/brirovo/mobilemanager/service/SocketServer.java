/*
 * Listener thread for EchoServer. setServerSocket must be called before startListening. run then
 * accepts clients in a loop and hands each socket to its own thread running echo, so one slow
 * client does not hold up accept.
 */
package com.brirovo.mobilemanager.service;

import com.brirovo.mobilemanager.entity.ByteReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * EchoServer 的监听线程：接受连接，每个客户端在自己的线程里把收到的字节原样发回
 */
final class SocketServer extends Thread {
	final EchoServer service;
	private ServerSocket serverSocket;

	SocketServer(EchoServer service) {
		this.service = service;
	}

	final void setServerSocket(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	final void startListening() {
		start();
	}

	@Override
	public final void run() {
		// serverSocket关闭后accept抛出异常，线程结束
		while (true) {
			try {
				// Declared final so the anonymous thread below can capture it.
				final Socket socket = serverSocket.accept();
				new Thread() {
					@Override
					public void run() {
						echo(socket);
					}
				}.start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * 逐字节读取并回写，直到客户端关闭连接
	 */
	static void echo(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			ByteReader reader = new ByteReader();
			// The loop continues only while readValue returns 2. Any other result ends the echo,
			// and the socket is then closed.
			while (reader.readValue(in) == 2) {
				out.write(reader.getValue());
				out.flush();
			}
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
