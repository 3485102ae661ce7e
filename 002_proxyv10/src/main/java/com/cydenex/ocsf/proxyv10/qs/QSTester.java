/*
 * Command-line harness that runs one non-paged query and prints the first column of its first
 * result. main fixes the method name GET_PLAN_LIST. runQuery takes the method name and an optional
 * integer argument and registers the service address under "execute", the name QSClientImpl asks
 * the factory for. It then executes the query and prints the rows twice.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.proxyv10.sc.IServiceClientParam;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;

import java.sql.ResultSet;
import java.util.Properties;

class QSTester
{
	public static void main(String[] args)
	{
		String[] newArgs =
		{
				"GET_PLAN_LIST"
		};
		runQuery(newArgs);
	}

	public static void runQuery(String[] args)
	{
		if (args.length < 1)
		{
			System.err.println("Usage: <qs.method>");
		}
		else
		{
			try
			{
				int n = 0;

				String strMethodName = args[n++];
				Properties map = new Properties();
				map.setProperty("execute",
						"http://qs-server.example/arqv10/servlet/isf.servlets.gcqs.GcqsQuerySystemServlet");
				IServiceClientParam param = new ServiceClientParamImpl(map, null);
				ServiceClientFactory.init(param);

				IQSClient tester = new QSClientImpl(strMethodName, ResultSet.TYPE_FORWARD_ONLY, false);
				MethodArguments block = new MethodArguments();
				QueryArguments arguments = new QueryArguments();
				if (n < args.length)
				{
					// A non-numeric second argument throws NumberFormatException, which the catch
					// below prints.
					arguments.addInt(Integer.parseInt(args[n++]));
				}
				block.addArguments(arguments);
				tester.execute(block);
				IMethodResult results = tester.getMethodResult();
				IQueryResult result1 = results.getQueryResult(0);
				System.out.println("PRIMERA VEZ");
				while (result1.next())
				{
					System.out.println("result1.getString(1)=" + result1.getString(1));
				}
				result1.close();
				System.out.println("SEGUNDA VEZ");
				// The second pass runs after close() and beforeFirst(), so it shows what the
				// result still yields once closed and rewound.
				result1.beforeFirst();
				while (result1.next())
				{
					System.out.println("result1.getString(1)=" + result1.getString(1));
				}

				tester.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The process exits with status 0 even after the usage message or a printed failure.
		System.exit(0);
	}

}
