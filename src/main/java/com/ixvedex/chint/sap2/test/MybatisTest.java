/*
 * Opens a MyBatis session for "tcprod" and queries all material rows through the CcemVW_CgdDao
 * mapper. It prints test() for at most the first ten rows, then the count and the elapsed seconds;
 * the finally block closes the session.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bean.CHINT_M007_MATERIAL;
import com.ixvedex.chint.sap2.mybatis.dao.CcemVW_CgdDao;
import com.ixvedex.chint.sap2.util.DBMybatisUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

public class MybatisTest {
	public static void main(String[] args) throws IOException {
		SqlSession session = DBMybatisUtil.getSession("tcprod");
		
		try {
			long time = new Date().getTime();	
			System.out.println("开始查询");	
			CcemVW_CgdDao dao = session.getMapper(CcemVW_CgdDao.class);
			List<CHINT_M007_MATERIAL> materials = dao.queryM007MaterialAll();
			int len = materials.size();
			for(int i = 0;i<len;i++){
				if(i==10){
					break;
				}
				System.out.println(materials.get(i).test());
			}
			System.out.println("查询个数:"+materials.size());
			
			 
			long end = System.currentTimeMillis();
			// Both clocks give epoch milliseconds, so 2500 ms prints as 2.5.
			System.out.println("耗时:"+((end-time)/1000d)+"秒");

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			session.close();
		}
	}

}
