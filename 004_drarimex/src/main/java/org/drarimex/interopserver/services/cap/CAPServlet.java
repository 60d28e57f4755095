/*
 * Serves CAP alerts over HTTP: GET requests read alerts by message id or since a date, and POST
 * requests store one or more alerts, in CAP version 1.0 or 1.1 as chosen by the "version"
 * parameter. Each request first passes through loginUser, which checks the user, pass and cog
 * parameters, logs in through CmisSecurityProvider and reuses a proxy kept in ProxyManager under a
 * "cog/user" key. The ThinRPCLayer it returns, with its cogId, is handed to CAPHandler for 1.0 or
 * CAP1_1Handler for 1.1, and their XML is written to the response. Failures are written into the
 * response body as a CAPServletMsg element by returnError, and the code never sets an HTTP status.
 */
package org.drarimex.interopserver.services.cap;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.handlers.CmisSecurityProvider;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.cap1_1.CAP1_1Handler;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;

public class CAPServlet extends HttpServlet {
	
	/**
	 * Shared logger named "CMIS", used only for severe errors in this servlet.
	 */
	protected static Logger log = Logger.getLogger("CMIS");
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		// The declaration is written before login, so any message from loginUser follows it in the
		// body.
		out.print("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		
		ThinRPCLayer proxy = loginUser(request, response);
		if (proxy == null) return;
		
		// Used when "version" is absent or blank.
		float capVersion = 1.0f; //default
		String version = request.getParameter("version");
		if (version != null && version.trim().length() > 0) {
			System.out.println(version);
			try {
				// Float.parseFloat("1.1") gives the same float as the literal 1.1f, so the
				// equality checks below hold; "1.10" also parses to 1.1f and is accepted.
				capVersion = Float.parseFloat(version);
			} catch (Exception e) {
				e.printStackTrace();
				returnError(response, "The CAP version must be 1.0 or 1.1, not " + version);
				return;
			}
		}
		// Any other number, for example "2", is rejected before login data is used for a lookup.
		if (capVersion != 1.0f && capVersion != 1.1f) {
			returnError(response, "The CAP version must be 1.0 or 1.1, not " + version);
			return;
		}
		
		String operation = request.getParameter("op");
		if (operation != null && operation.trim().length() != 0) {
			try {
				if (operation.equalsIgnoreCase("getCAPAlert") || operation.equalsIgnoreCase("getCAPAlerts")) {
					// A non-blank messageId takes precedence over all date parameters.
					if (request.getParameter("messageId") != null && request.getParameter("messageId").trim().length() > 0) {
						String alert = getCAPAlertById(proxy, request.getParameter("messageId"), capVersion);
						out.println(alert);
					} else if ((request.getParameter("fromDate") != null && request.getParameter("fromDate").trim().length() > 0)
							|| (request.getParameter("fromDateLong") != null && request.getParameter("fromDateLong").trim().length() > 0)
							|| (request.getParameter("sinceDate") != null && request.getParameter("sinceDate").trim().length() > 0)
							|| (request.getParameter("sinceDateLong") != null && request.getParameter("sinceDateLong").trim().length() > 0)) {
						Calendar sinceDate = null;
						// The millisecond forms win over the text forms, and fromDateLong wins
						// over sinceDateLong; an empty fromDateLong is not null, so sinceDateLong
						// is then skipped and the text dates are used.
						String ldate = request.getParameter("fromDateLong");
						if (ldate == null) ldate = request.getParameter("sinceDateLong");
						if (ldate != null && ldate.length() > 0) {
							try {
								sinceDate = Calendar.getInstance();
								// The value is milliseconds since the epoch, so "0" gives the
								// epoch start.
								sinceDate.setTimeInMillis(Long.parseLong(ldate));
							} catch (NumberFormatException e) {
								e.printStackTrace();
								returnError(response, "Error parsing " + ldate + " as a number.");
								return;
							}
						} else {
							String fdate = request.getParameter("fromDate");
							if (fdate == null) fdate = request.getParameter("sinceDate");
							// fromDate is preferred over sinceDate, and the text is parsed by
							// Translator.
							sinceDate = Translator.getInstance().convert(fdate);
						}
						
						getCAPAlertsByDate(proxy, sinceDate, out, capVersion);
					} else {
						returnError(response, "You must include a \"messageId\", \"fromDate\" or a \"fromDateLong\" parameter with the \"getCAPAlert\" operation");
					}
				} else if (operation.equalsIgnoreCase("getCOGs")) {
					out.println(getCOGs(proxy, request));
					returnError(response, "Not yet implemented");
				} else if (operation.equalsIgnoreCase("ping")) {
					returnError(response, "Not yet implemented");
				}
			} catch (Exception e) {
				log.severe("Error in servlet: " + e);
				e.printStackTrace();
				returnError(response, e.getMessage());
			}
			
			out.flush();
			out.close();
		} else {
			returnError(response, "You must include an operation type with the \"op\" parameter");
		}
	}
	
	/**
	 * Writes all alerts of the given CAP version since the given date as an Alerts element.
	 */
	private void getCAPAlertsByDate(ThinRPCLayer proxy, Calendar sinceDate, PrintWriter out, float capVersion) throws Exception {
		// For 1.0 each Alert bean is converted by Translator, serialized and stripped of its
		// declaration, because many alerts share one wrapper; null entries are skipped only on the
		// 1.1 path.
		CAPAlertTranslator translator = new CAPAlertTranslator();
		if (capVersion == 1.0f) {
			CAPHandler chandler = new CAPHandler(proxy);
			Alert[] alerts = chandler.getCAPAlertsByDate(sinceDate, proxy.cogId);
			// Only the 1.0 wrapper carries a namespace.
			out.println("<Alerts xmlns=\"http://dmi-services.org/CAP/1.0\">");
			for (int i=0; i < alerts.length; i++) {
				String alert = translator.capAlertToXML(Translator.getInstance().convert(alerts[i]));
				out.print(prepCAP(alert));
			}
			out.print("</Alerts>");
		} else if (capVersion == 1.1f) {
			CAP1_1Handler chandler = new CAP1_1Handler(proxy);
			CAPAlert[] alerts = chandler.getCAPAlertsByDate(sinceDate, proxy.cogId, new String[]{"sentDate", null});
			System.out.println("total of " + alerts.length);
			out.println("<Alerts>");
			for (int i=0; i < alerts.length; i++) {
				if (alerts[i] != null) out.print(chandler.capAlert1_1ToXML(alerts[i]));
			}
			out.println("</Alerts>");
		}
	}
	
	/**
	 * Returns one alert as XML; only the 1.0 result is stripped of its declaration, and null is
	 * returned for other versions, which doGet never passes after its check.
	 */
	private String getCAPAlertById(ThinRPCLayer proxy, String messageId, float capVersion) throws Exception {
		if (capVersion == 1.1f) {
			CAP1_1Handler chandler = new CAP1_1Handler(proxy);
			CAPAlert alert = chandler.getCAPAlert1_1ById(messageId, proxy.cogId);
			return chandler.capAlert1_1ToXML(alert);
		} else if (capVersion == 1.0f) {
			CAPHandler chandler = new CAPHandler(proxy);
			CAPAlert alert = chandler.getCAPAlertById(messageId, proxy.cogId);
			return prepCAP(new CAPAlertTranslator().capAlertToXML(alert));
		} else {
			return null;
		}
	}
	
	/**
	 * Strips a leading XML declaration so the alert can be embedded in another document.
	 */
	private String prepCAP(String cap) {
		// Drops everything up to the first '>', so "<?xml version=\"1.0\"?><alert>..." becomes
		// "<alert>...".
		if (cap.indexOf("<?xml") > -1) {
			cap = cap.substring(cap.indexOf(">")+1);
		}
		return cap;
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Unlike doGet, the version is checked before the content type and declaration are set, so
		// version errors are written without either.
		float capVersion = 1.0f; //default
		String version = request.getParameter("version");
		if (version != null && version.trim().length() > 0) {
			System.out.println(version);
			try {
				capVersion = Float.parseFloat(version);
			} catch (Exception e) {
				e.printStackTrace();
				returnError(response, "The CAP version must be 1.0 or 1.1, not " + version);
				return;
			}
		}
		if (capVersion != 1.0f && capVersion != 1.1f) {
			returnError(response, "The CAP version must be 1.0 or 1.1, not " + version);
			return;
		}
		
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		
		ThinRPCLayer proxy = loginUser(request, response);
		if (proxy == null) return;
		long cogId = proxy.cogId;
		String mailList [] = null;
		
		String operation = request.getParameter("op");
		if (operation != null && operation.trim().length() != 0) {
			try {
				// "postCAPAlert" uses the requested version, while "postCAPAlert1_1" below always
				// posts as 1.1.
				if (operation.equalsIgnoreCase("postCAPAlert")) {
					ArrayList list = new ArrayList();
					// Each "cap" value is one alert document.
					String[] caps = request.getParameterValues("cap");
					if (caps == null) {
						returnError(response, "postCAPAlert called, but no content was included.");
						return;
					}
					// The list is taken only when its first value is non-blank; all of its values
					// are then passed on.
					if (request.getParameter("mailList") != null && request.getParameter("mailList").trim().length() > 0) 
						mailList = request.getParameterValues("mailList");
					
					String result = postCAPAlert(proxy, caps, parseMailListString(mailList), capVersion);
					// postCAPAlert returns an empty string on success and a message otherwise.
					if (result.length() > 0) {
						returnError(response, result);
					} else {
						out.print("<CAPServletMsg>Success!</CAPServletMsg>");
					}
				} else if (operation.equalsIgnoreCase("postCAPAlert1_1")) {
					ArrayList list = new ArrayList();
					String[] caps = request.getParameterValues("cap");
					if (caps == null) {
						returnError(response, "postCAPAlert called, but no content was included.");
						return;
					}
					if (request.getParameter("mailList") != null && request.getParameter("mailList").trim().length() > 0) 
						mailList = request.getParameterValues("mailList");
					
					String result = postCAPAlert(proxy, caps, parseMailListString(mailList), 1.1f);
					if (result.length() > 0) {
						returnError(response, result);
					} else {
						out.print("<CAPServletMsg>Success!</CAPServletMsg>");
					}
				} else {
					returnError(response, "You must send a valid operation type (like 'postCAPAlert') with the 'op' parameter");
				}
			} catch (Exception e) {
				returnError(response, e.getMessage());
			}
			
			out.flush();
			out.close();
		} else {
			returnError(response, "You must include an operation type with the \"op\" parameter");
		}
		
	}
	
	/**
	 * Turns the numeric COG ids of the mail list into COG objects.
	 */
	private ArrayList parseMailListString(String[] mailList) {
		ArrayList coglist = new ArrayList();
		// A null list yields an empty one.
		if (mailList != null) {
			for (int i=0; i < mailList.length; i++) {
				TIESimpleCOG cog = new TIESimpleCOG();
				// Each entry must be a decimal long, for example "42" gives a COG with id 42.
				cog.setId(Long.parseLong(mailList[i]));
				coglist.add(cog);
			}
		}
		return coglist;
	}
	
	private String getCOGs(ThinRPCLayer proxy, HttpServletRequest request) {
		Service  service;
		try {
			service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress( new URL(request.getRequestURI()) );
			
			call.setUsername("2/user2");
			call.setPassword("PASSWORD_PLACEHOLDER");
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	/**
	 * Posts the alerts; returns an empty string on success, otherwise the error message.
	 */
	private String postCAPAlert(ThinRPCLayer proxy, String[] cap, List list, float capVersion) {
		try {
			if (capVersion == 1.0f) {
				CAPHandler chandler = new CAPHandler(proxy);
				// The handler converts each string to a document, and all of them are then posted
				// in one call together with the COG mail list.
				chandler.postMultipleCAPAlerts(Arrays.asList(chandler.getDocumentArrayFromStringArray(cap)), list);
			} else if (capVersion == 1.1f) {
				CAP1_1Handler chandler = new CAP1_1Handler(proxy);
				chandler.postMultipleCAPAlerts(Arrays.asList(chandler.getDocumentArrayFromStringArray(cap)), list);
			}
		} catch (TransportException e) {
			// Falls back to toString when the message is null, so a failure never yields the empty
			// success string.
			return e.getMessage() != null ? e.getMessage() : e.toString();
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		// Versions other than 1.0 and 1.1 post nothing and still report success.
		return "";
	}
	
	/**
	 * Initialization of the servlet. <br>
	 *
	 * @exception ServletException if an error occurs
	 */
	public void init() throws ServletException {
	}
	
	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		// Nothing is held by the servlet; cached proxies live in ProxyManager.
		super.destroy();
	}
	
	public String getServletInfo() {
		return "CAP Servlet provides an HTTP interface to the DMIS CAP Service";
	}
	
	/**
	 * Returns the cached proxy of the user, logging the user in if needed;
	 * writes an error and returns null on failure.
	 */
	private ThinRPCLayer loginUser(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		String cmisHomeDir = null;
		ThinRPCLayer proxy = null;
		// Each required parameter missing or blank ends the request with its own message and a
		// null proxy.
		if (request.getParameter("user") == null || request.getParameter("user").trim().length() == 0) {
			returnError(response, "You must send a valid DMI-Services username using the \"user\" parameter");
			return null;
		}
		String user = request.getParameter("user");
		
		if (request.getParameter("pass") == null || request.getParameter("pass").trim().length() == 0) {
			returnError(response, "You must send a valid DMI-Services password using the \"pass\" parameter");
			return null;
		}
		String pass = request.getParameter("pass");
		
		if (request.getParameter("cog") == null || request.getParameter("cog").trim().length() == 0) {
			returnError(response, "You must send a valid DMI-Services password using the \"cog\" parameter");
			return null;
		}
		long cogid = 0;
		try {
			// Only a numeric cog is accepted, for example "42", not "cog42".
			cogid = Long.parseLong(request.getParameter("cog"));
		} catch (NumberFormatException e) {
			returnError(response, "The cogID provided was not a valid cogID. It should be a numeric value.");
			return null;
		}
		
		// With cog 42 and user "u1" the key is "42/u1", shared by login and the proxy cache.
		String usercog = cogid + "/" + user;
		// The cache is read before login, but a cached proxy is used only after the password has
		// been checked again below.
		ThinRPCLayer cachedProxy = ProxyManager.getUserProxy(usercog);
		
		
		//get server directory location
		{
			// The home directory is the "axis/CMIS" directory beside the web application's real
			// path; if it does not exist cmisHomeDir stays null, login is skipped and the request
			// fails to authenticate.
			String cmisDir = this.getServletContext().getRealPath("/");
			File testDir = new File(cmisDir);
			File parentDir = testDir.getParentFile();
			
			File interopServerDir = new File(parentDir, "axis/CMIS");
			if (interopServerDir.exists()) {
				cmisHomeDir = interopServerDir.toString();
				System.out.println("got my bearings: " + cmisHomeDir);
			}
			
		}
		if (user != null && pass != null && cmisHomeDir != null) {
			CmisSecurityProvider cs = new CmisSecurityProvider();
			try {
				// Login runs on every request, so credentials are checked even when a cached proxy
				// exists.
				proxy = cs.login(cmisHomeDir, usercog, pass);
			} catch (Exception e) {
				returnError(response, e.getMessage());
				return null;
			}
			if (proxy != null) {
				// A cached proxy is kept in preference to the new one, so later requests reuse the
				// first proxy stored for this key.
				if (cachedProxy != null) {
					proxy = cachedProxy;
				} else {
					ProxyManager.putUserProxy(usercog, proxy);
				}
			}
		}
		
		if (proxy != null) {
			return proxy;
		} else {
			returnError(response, "Error: Cannot authenticate user");
			return null;
		}
	}
	
	/**
	 * Writes the message, XML-escaped, as a CAPServletMsg element.
	 */
	private void returnError(HttpServletResponse response, String string) throws ServletException {
		try {
			// A null message writes nothing, for example for an exception whose message is null.
			if (string != null) {
				// "&" is replaced first so the entities made for "<" and ">" are not escaped
				// again; "a<b&c" becomes "a&lt;b&amp;c".
				String escaped = string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				response.getWriter().println("<CAPServletMsg>" + escaped + "</CAPServletMsg>");
			}
		} catch (IOException e) {
			// Failure to get the writer is only logged, so callers continue as if the message were
			// sent.
			log.severe("Error printing error return message in servlet: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
}
