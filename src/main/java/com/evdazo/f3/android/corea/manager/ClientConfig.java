package com.evdazo.f3.android.corea.manager;

/**
 * Server addresses of this build. Both point at this machine, where the module server stand-in of
 * stubs/ listens.
 */
public class ClientConfig {
	// 模块服务器地址，末尾不带"/"
	public static final String ModuleServer = "http://localhost:18602";
	// 中央服务器地址
	public static final String Global_ServerDomain = "http://localhost:18602";
}
