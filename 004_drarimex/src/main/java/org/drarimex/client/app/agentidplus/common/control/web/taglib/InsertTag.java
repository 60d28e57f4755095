/*
 * Writes one named parameter of a Template into a JSP page. doStartTag reads the Template from the
 * request attribute "template" and looks up the parameter named by setParameter, noting whether it
 * is direct. doEndTag then prints a direct value as text or includes the value as a dispatch path.
 * setTemplate only has to be non-null, because its value is not used in the lookup.
 */
package org.drarimex.client.app.agentidplus.common.control.web.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class InsertTag extends TagSupport {

	private boolean directInclude = false;
	private String parameter = null;
	private String templateName = null;
	private Template template = null;
	private TemplateParameter templateParam = null;

	/**
	 * setTemplate
	 * 
	 * @param templateName
	 */
	public void setTemplate(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * setParameter
	 * 
	 * @param parameter
	 */
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public int doStartTag() {
		// Per-use state is cleared so that a reused handler does not keep the template or
		// parameter from an earlier tag.
		this.template = null;
		this.templateParam = null;
		this.directInclude = false;
		try {
			if (templateName != null) {
				this.template = (Template)pageContext.getRequest().getAttribute("template");
			} 
		} catch (NullPointerException e) {
			System.out.println("Error extracting template from session: " + e);   
		} 

		if (parameter != null && template != null) {
			this.templateParam = this.template.getParam(parameter);
		}

		if (templateParam != null) {
			directInclude = templateParam.isDirect();
		}

		return SKIP_BODY;
	}

	public int doEndTag() throws JspTagException {
	   
		try {
			// Buffered page output is flushed first so it comes ahead of the included resource.
			this.pageContext.getOut().flush();
		} 
		catch (Exception ex) {
			// flushing is best effort
		}

		try {
			if (directInclude && templateParam != null) {
				pageContext.getOut().println(templateParam.getValue());
			} 
			else if (templateParam != null && templateParam.getValue() != null) {
				pageContext.getRequest().getRequestDispatcher(templateParam.getValue()).include(pageContext.getRequest(),pageContext.getResponse());
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}

		return EVAL_PAGE;

	}

}
