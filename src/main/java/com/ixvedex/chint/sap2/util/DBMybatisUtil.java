/*
 * Opens MyBatis SqlSessions from "configuration.xml" on the classpath and keeps at most one of
 * them in a static field. Each getSession call closes the previous session before it builds a new
 * factory and opens a new session.
 */
package com.ixvedex.chint.sap2.util;

import java.io.IOException;
import java.io.Reader;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

public class DBMybatisUtil {
	private static String resourePath ="configuration.xml";
	private static Reader reader;
	private static SqlSession session;
	private static SqlSessionFactoryBuilder builder;
	static{
		try {
			String str="src/configuration.xml";
			System.out.println("str:"+str);
			reader=Resources.getResourceAsReader(resourePath);
			builder= new SqlSessionFactoryBuilder();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static  SqlSession getSession( String environment) throws IOException{
		free();
		// A fresh reader is needed on each call because building a factory consumes and closes the
		// reader it is given.
		reader=Resources.getResourceAsReader(resourePath);
		builder= new SqlSessionFactoryBuilder();
		// An empty environment name uses the configuration's default environment.
		if(KUtil.isEmpty(environment))
			session=builder.build(reader).openSession();
		else
			session= builder.build(reader, environment).openSession();
		return session;
	}
	/**
	 * Closes and forgets the current session, so a later free or getSession call does nothing to
	 * it.
	 */
	public static void free(){
		if(session!=null)
			session.close();
		session=null;
	}
}
