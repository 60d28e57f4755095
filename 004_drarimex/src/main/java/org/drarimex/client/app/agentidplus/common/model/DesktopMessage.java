/*
 * Holds one user-facing message (a status code, note text and title) for an HTTP session and
 * announces it to listeners in that session. Each constructor registers the new object in the
 * session under "DesktopMessage", replacing whatever was stored there, so later code reading that
 * attribute sees the newest message. displayMessage looks up a ModelUpdateNotifier in the same
 * session and fires a "DesktopMessage" notification. Setters used after construction change the
 * object already stored in the session.
 */
package org.drarimex.client.app.agentidplus.common.model;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public class DesktopMessage
{
    //~ Static fields/initializers -------------------------------------------------------------------

    public static final int ERROR = 90;
    public static final int WARNING = 91;
    public static final int ABOUT = 92;
    public static final int INFORMATION = 93;
    public static final int MESSAGE = 94;

    //~ Instance fields ------------------------------------------------------------------------------

    private transient int status  = ERROR;
    private transient String  note    = "";
    private transient String  title   = "";
    public  HttpSession       session;

    //~ Constructors ---------------------------------------------------------------------------------

    public DesktopMessage(HttpSession session)
    {
        this.session = session;
        // A null session throws NullPointerException here, before any field is set.
        this.session.setAttribute("DesktopMessage", this);
    }

    public DesktopMessage(HttpSession session,int status, String note)
    {
        // The object is registered in the session first, and then the status and note are assigned
        // on that same registered object.
        this(session);
        this.status = status;
        this.note = note;
    }

    public DesktopMessage(HttpSession session,int status, String note, String title)
    {
        this(session,status,note);
        this.title = title;
    }

    //~ Methods --------------------------------------------------------------------------------------

    public int getStatus()
    {
        return status;
    }


    public synchronized void setStatus(int status)
    {
        if (status != ABOUT &&
            status != INFORMATION &&
            status != MESSAGE &&
            status != ERROR &&
            status != WARNING)
        {
            // An unknown code is only reported as a printed stack trace. The exception is not
            // thrown, and the value is still stored below.
            new CMISSystemException("DesktopMessage Status: Out Of Domain").printStackTrace();
        }

        this.status = status;
    }


    public synchronized String getNote()
    {
        return note;
    }


    public synchronized void setNote(String note)
    {
        this.note = note;
    }


    public synchronized String getTitle()
    {
        // A null or empty title falls back to the status name; for example, status 91 with title
        // "" returns "Warning". An unknown status matches no case, so the stored title is returned
        // unchanged.
        if ((title==null) || title.equals("")) {
            switch (status) {
                case ERROR:
                    return "Error";
                case WARNING:
                    return "Warning";
                case ABOUT:
                    return "About";
                case INFORMATION:
                    return "Information";
                case MESSAGE:
                    return "Message";
            }
        }
        return title;
    }


    public synchronized void setTitle(String title)
    {
        this.title = title;
    }

    public synchronized void displayMessage() {
        try {
            ModelUpdateNotifier model = null;
            // The notifier must be stored under "ModelUpdateNotifier". If it is absent, nothing is
            // sent. If the stored value has another type, the cast throws ClassCastException,
            // which is printed and swallowed.
            model = (ModelUpdateNotifier)session.getAttribute("ModelUpdateNotifier");
            if (model != null) {
                // The event name matches the session attribute name that the constructors use.
                model.notifyListeners("DesktopMessage");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
