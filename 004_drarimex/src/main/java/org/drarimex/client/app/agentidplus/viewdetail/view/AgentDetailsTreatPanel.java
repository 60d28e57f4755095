/*
 * Builds a Swing panel for the treatment side of one agent record: each eval/treat entry becomes a
 * row of a sortable table, and symptoms are attached to rows by agent state and exposure route.
 * Selecting a row fills a symptom list and four HTML treatment panes that sit below a split
 * divider. The constructor stores the session and record, picks a size unit from the screen
 * height, and then calls jbInit, which reads all three. jbInit builds the rows, registers the
 * selection handler, installs the HTML kits and the layout, and selects the first row last so its
 * details appear at once. Row values are positional, so the row builder and the selection handler
 * share one fixed column order.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

import org.drarimex.client.app.agentidplus.common.view.CommonExhibitIFrame;
import org.drarimex.client.app.agentidplus.common.view.ToolTipItem;
import org.drarimex.client.app.agentidplus.common.view.ToolTipJList;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.interopserver.beans.agendId.SoapAgentEffect;
import org.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptom;
import org.drarimex.interopserver.beans.agendId.SoapAgentToxicity;

public class AgentDetailsTreatPanel extends JPanel
{
    /**
     * Each double-click listener reads this field at click time and passes it to
     * CommonExhibitIFrame.exhibit, along with the pane's title and current text.
     */
    public HttpSession session;
    /**
     * These are the keys of the per-row maps built in jbInit. EVALTREAT holds one eval/treat
     * record and SYMPTOM holds a List of symptoms; the row builder also checks EFFECT and TOXICITY
     * for lists of effects and toxicity entries.
     */
    public static final String EVALTREAT = "EvalTreat";
    public static final String EFFECT = "Effect";
    public static final String SYMPTOM = "Symptom";
    public static final String TOXICITY = "Toxicity";


    /**
     * The fields are assigned before jbInit because it reads agentRecord, the session (through the
     * listeners) and preferredHeight. An exception raised while reading the record, such as taking
     * the length of a null array, is caught below and printed. The panel then keeps whatever
     * components had already been added.
     */
    public AgentDetailsTreatPanel(HttpSession session, SoapAgentRecord agentRecord)
    {
        try
        {
            this.session = session;
            this.agentRecord = agentRecord;

            // Scale the layout to the screen height
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension dm = kit.getScreenSize();
            // The first threshold that the screen height exceeds sets the base unit used for
            // column widths, preferred heights and insets. A 1080-pixel screen gets 40, a
            // 768-pixel screen gets 25, and anything 700 or below gets 20. This replaces the
            // field's initial 300, so jbInit only ever sees 20, 25, 30, 40 or 50.
            if (dm.height > 1100)
                preferredHeight = 50;
            else if (dm.height > 1000)
                preferredHeight = 40;
            else if (dm.height > 800)
                preferredHeight = 30;
            else if (dm.height > 700)
                preferredHeight = 25;
            else
                preferredHeight = 20;


            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole panel in one pass. It creates the borders and double-click handlers, then
     * the grouped table rows, then the selection handler, editor kits and sizes, and finally the
     * split layout. It ends by selecting row 0, so the steps must keep this order: rows and HTML
     * kits have to exist before that selection fires the handler.
     */
    void jbInit() throws Exception
    {
        // The seven compound borders share one etched style and one bold 12-point title font and
        // differ only in the title. The inner empty border pads 5 pixels on the left, right and
        // bottom. border0 frames the table and border1 to border6 frame the six scroll panes.
        border0 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Conditions", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border1 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Pretreatment", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border2 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Self Aid", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border3 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Buddy Aid", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border4 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "On Scene Treatment", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border5 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Hospital Treatment", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
        border6 = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                        148, 145, 140)), "Symptoms & Severity", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new java.awt.Font("Helvetica", java.awt.Font.BOLD, 12)), BorderFactory.createEmptyBorder(0, 5, 5, 5));


        // On a double click, the pane's current HTML text, as last set by a row selection, opens
        // in a separate exhibit frame with the same title as the pane's border.
        pretreatmentPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Because the test is >= 2, a triple click delivers two qualifying events, with
                // counts 2 and 3, and exhibit is called for each of them.
                if (e.getClickCount() >= 2)
                {
                    CommonExhibitIFrame.exhibit(session, "Pretreatment", pretreatmentPane.getText());
                }
            }
        });

        selfAidPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                {
                    CommonExhibitIFrame.exhibit(session, "Self Aid", selfAidPane.getText());
                }
            }
        });

        buddyAidPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                {
                    CommonExhibitIFrame.exhibit(session, "Buddy Aid", buddyAidPane.getText());
                }
            }
        });

        onSceneTreatmentPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                {
                    CommonExhibitIFrame.exhibit(session, "On Scene Treatment", onSceneTreatmentPane.getText());
                }
            }
        });

        hospitalTreatmentPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                {
                    CommonExhibitIFrame.exhibit(session, "Hospital Treatment", hospitalTreatmentPane.getText());
                }
            }
        });


        this.setLayout(gridBagLayout1);

        // Each row added below holds 12 values in a fixed order: 0 state, 1 route, 2 amount, 3
        // duration, 4 effects, 5 symptoms, 6 toxicity, 7 self aid, 8 buddy aid, 9 on scene, 10
        // hospital, 11 triage. Only the first four have titles here. The selection handler reads
        // positions 5 and 7 to 10, so any reordering must be matched there.
        String[] tableTitles = new String[]{"Agent State", "Exposure Route", "Exposure Amount", "Exposure Duration"};
        conditionsTable = new CMISMultiPanel("table", tableTitles, tableTitles, false);

        // All four columns get the same width. With preferredHeight 30 that is 60 + 210 = 270
        // pixels; with 50 it is 410.
        int iWidth = 60 + preferredHeight * 7;
        conditionsTable.setColumnSizes(new int[]{iWidth, iWidth, iWidth, iWidth});

        conditionsTable.setSortEnabled(true);

        conditionsTable.setBorder(border0);

        // rMap maps a grouping key to a small map of row contents. One table row is made per
        // entry, so the key set alone decides how many rows appear.
        Map rMap = new HashMap(10);
        for (int i = 0; i < agentRecord.getSoapAgentEvalAndTreats().length; i++)
        {
            // The key is "state;route;amount;index", so records with the same three values each
            // keep their own row. The key is split on ';'
            // again later, which assumes no field contains ';'.
            String sKey = new StringBuffer().append(agentRecord.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_agent_state()).append(";").
                    append(agentRecord.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_exposure_route()).append(";").
                    append(agentRecord.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_exposure_amt()).append(";").append(i).toString();

            Map evalMap = new HashMap(3);
            // Each eval/treat entry starts its own row map, since its key carries the loop index
            // and so is never shared.
            evalMap.put(EVALTREAT, agentRecord.getSoapAgentEvalAndTreats()[i]);
            rMap.put(sKey, evalMap);
        }

        // Attach each symptom to every entry with the same agent state and route
        for (int i = 0; i < agentRecord.getSoapAgentSymptoms().length; i++)
        {
            // A symptom key holds only state and route, for example "liquid;skin", because
            // symptoms match on those two fields alone. A null state or route is appended as the
            // text "null" in both kinds of key, so nulls match each other.
            String sKey = new StringBuffer().append(agentRecord.getSoapAgentSymptoms()[i].getCsymptom_agent_state()).append(";").append(agentRecord.getSoapAgentSymptoms()[i].getCsymptom_entry_route()).toString();
            boolean bFlag = false;
            // Every matching entry receives the symptom, whatever the HashMap iteration order.
            Iterator iter = rMap.keySet().iterator();
            while (iter.hasNext())
            {
                String tmpKey = (String) iter.next();
                // Splitting with limit -1 keeps trailing empty fields. For a symptom key "gas;"
                // built from an empty route, the result is two parts, ["gas", ""]. Without -1 it
                // would be ["gas"], and st1[1] or st2[1] would throw.
                String[] st1 = tmpKey.split(";", -1);
                String[] st2 = sKey.split(";", -1);
                // Only the first two parts are compared, ignoring case, so amount and index play
                // no part in matching. A symptom-only key added earlier also matches here, so
                // later unmatched symptoms with the same state and route join that same row.
                if (st1[0].equalsIgnoreCase(st2[0]) && st1[1].equalsIgnoreCase(st2[1]))
                {
                    bFlag = true;
                    // The first matching symptom creates the entry's list and later ones append to
                    // it. Symptoms are visited in record order, so each list keeps that order.
                    if (((Map) rMap.get(tmpKey)).containsKey(SYMPTOM))
                        ((List) ((Map) rMap.get(tmpKey)).get(SYMPTOM)).add(agentRecord.getSoapAgentSymptoms()[i]);
                    else
                    {
                        List list = new ArrayList(10);
                        list.add(agentRecord.getSoapAgentSymptoms()[i]);
                        ((Map) rMap.get(tmpKey)).put(SYMPTOM, list);
                    }
                }
            }
            // No existing entry shares this state and route, so the symptom gets its own row under
            // the two-part key. The put happens after the iteration finishes, so the key set is
            // not changed while it is being iterated.
            if (!bFlag)
            {
                List list = new ArrayList(10);
                list.add(agentRecord.getSoapAgentSymptoms()[i]);
                Map evalMap = new HashMap(3);
                evalMap.put(SYMPTOM, list);
                rMap.put(sKey, evalMap);
            }
        }
        // Rows are added in HashMap key order, which is not the order of the record arrays. The
        // initial table order therefore follows no field; sorting is enabled for the user to
        // reorder.
        Iterator sit = rMap.keySet().iterator();
        while (sit.hasNext())
        {
            Vector vec = new Vector(12);
            String sKey = (String) sit.next();
            String[] st = sKey.split(";", -1);
            String sAgentState = st[0];
            String sExposeRoute = st[1];

            // These checks undo the "null" text that StringBuffer writes for a null state or
            // route, so such cells show empty instead.
            if (sAgentState != null && !sAgentState.equalsIgnoreCase("null"))
                vec.add(sAgentState);
            else
                vec.add("");
            if (sExposeRoute != null && !sExposeRoute.equalsIgnoreCase("null"))
                vec.add(sExposeRoute);
            else
                vec.add("");
            Map dMap = (Map) rMap.get(sKey);
            // Every branch below must add exactly 12 values in the column order, padding with ""
            // wherever a group has nothing. The branches are tried in the order EVALTREAT, EFFECT,
            // SYMPTOM, TOXICITY. Row maps built above hold either EVALTREAT, possibly with
            // SYMPTOM, or SYMPTOM alone.
            if (dMap.containsKey(EVALTREAT))
            {
                SoapAgentEvalAndTreat treat = (SoapAgentEvalAndTreat) dMap.get(EVALTREAT);
                // The amount comes from the record object rather than from the key, so it is added
                // exactly as the getter returns it.
                vec.add(treat.getSoapAgentMedicalCondition().getCmedcond_exposure_amt());

                // A zero duration shows as an empty cell. Any other value is converted to its
                // decimal text, so 15 becomes "15".
                if (treat.getSoapAgentMedicalCondition().getNmedcond_exposure_duration() == 0)
                    vec.add("");
                else
                    vec.add(new StringBuffer().append("").append(treat.getSoapAgentMedicalCondition().getNmedcond_exposure_duration()).toString());

                if (dMap.containsKey(EFFECT))
                {
                    List effectList = (List) dMap.get(EFFECT);
                    ToolTipItem[] items = new ToolTipItem[effectList.size()];
                    for (int i = 0; i < effectList.size(); i++)
                    {
                        items[i] = new ToolTipItem(((SoapAgentEffect) effectList.get(i)).getCeffect_effect(), ((SoapAgentEffect) effectList.get(i)).getCeffect_onset_time());
                    }
                    vec.add(items);
                }
                else
                    vec.add("");

                if (dMap.containsKey(SYMPTOM))
                {
                    List symList = (List) dMap.get(SYMPTOM);
                    ToolTipItem[] items = new ToolTipItem[symList.size()];
                    for (int i = 0; i < symList.size(); i++)
                    {
                        // A symptom with no severity is labelled with its name alone. Otherwise
                        // the label is name, " --- ", severity, for example "Cough --- Mild".
                        // Either way the description is passed as the item's second value.
                        if (((SoapAgentSymptom) symList.get(i)).getCsymptom_severity() == null)
                            items[i] = new ToolTipItem(((SoapAgentSymptom) symList.get(i)).getCsympname_name(), ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                        else
                            items[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentSymptom) symList.get(i)).getCsympname_name()).
                                    append(" --- ").append(((SoapAgentSymptom) symList.get(i)).getCsymptom_severity()).toString(),
                                    ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                    }
                    vec.add(items);
                }
                else
                    vec.add("");
                
                // Each toxicity entry becomes an item labelled with dose type and dose value
                // joined by " --- ", with the remarks as the second value.
                if (dMap.containsKey(TOXICITY))
                {
                    List toxList = (List) dMap.get(TOXICITY);
                    ToolTipItem[] items = new ToolTipItem[toxList.size()];
                    for (int i = 0; i < toxList.size(); i++)
                    {
                        items[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_type()).
                                append(" --- ").append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_value()).toString(),
                                ((SoapAgentToxicity) toxList.get(i)).getCtox_remarks());
                    }

                    vec.add(items);
                }
                else
                    vec.add("");


                // Positions 7 to 10 feed the four treatment panes when the row is selected.
                // Position 11 is stored in the row but is not read by the selection handler.
                vec.add(treat.getCeval_selfaid_desc());
                vec.add(treat.getCeval_buddyaid_desc());
                vec.add(treat.getCeval_scene_treat_desc());
                vec.add(treat.getCeval_hospital_treat_desc());
                vec.add(treat.getCeval_triage_expectant_desc());
            }
            else if (dMap.containsKey(EFFECT))
            {
                // With no eval record, amount and duration stay empty and the effect items go
                // straight into position 4.
                vec.add("");
                vec.add("");
                List effectList = (List) dMap.get(EFFECT);
                ToolTipItem[] items = new ToolTipItem[effectList.size()];
                for (int i = 0; i < effectList.size(); i++)
                {
                    items[i] = new ToolTipItem(((SoapAgentEffect) effectList.get(i)).getCeffect_effect(), ((SoapAgentEffect) effectList.get(i)).getCeffect_onset_time());
                }
                vec.add(items);
                if (dMap.containsKey(SYMPTOM))
                {
                    List symList = (List) dMap.get(SYMPTOM);
                    ToolTipItem[] symptomItems = new ToolTipItem[symList.size()];
                    for (int i = 0; i < symList.size(); i++)
                    {
                        if (((SoapAgentSymptom) symList.get(i)).getCsymptom_severity() == null)
                            symptomItems[i] = new ToolTipItem(((SoapAgentSymptom) symList.get(i)).getCsympname_name(), ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                        else
                            symptomItems[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentSymptom) symList.get(i)).getCsympname_name()).
                                    append(" --- ").append(((SoapAgentSymptom) symList.get(i)).getCsymptom_severity()).toString(),
                                    ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                    }
                    vec.add(symptomItems);
                }
                else
                    vec.add("");
                if (dMap.containsKey(TOXICITY))
                {
                    List toxList = (List) dMap.get(TOXICITY);
                    ToolTipItem[] toxItems = new ToolTipItem[toxList.size()];
                    for (int i = 0; i < toxList.size(); i++)
                    {
                        toxItems[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_type()).
                                append(" --- ").append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_value()).toString(),
                                ((SoapAgentToxicity) toxList.get(i)).getCtox_remarks());
                    }

                    vec.add(toxItems);
                }
                else
                    vec.add("");
                // The five blanks fill positions 7 to 11, keeping the row at 12 values.
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
            }
            else if (dMap.containsKey(SYMPTOM))
            {
                // Three blanks cover amount, duration and effects, so the symptoms still land in
                // position 5, where the selection handler reads them.
                vec.add("");
                vec.add("");
                vec.add("");
                List symList = (List) dMap.get(SYMPTOM);
                ToolTipItem[] symptomItems = new ToolTipItem[symList.size()];
                for (int i = 0; i < symList.size(); i++)
                {
                    if (((SoapAgentSymptom) symList.get(i)).getCsymptom_severity() == null)
                        symptomItems[i] = new ToolTipItem(((SoapAgentSymptom) symList.get(i)).getCsympname_name(), ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                    else
                        symptomItems[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentSymptom) symList.get(i)).getCsympname_name()).
                                append(" --- ").append(((SoapAgentSymptom) symList.get(i)).getCsymptom_severity()).toString(),
                                ((SoapAgentSymptom) symList.get(i)).getCsympname_desc());
                }
                vec.add(symptomItems);
                if (dMap.containsKey(TOXICITY))
                {
                    List toxList = (List) dMap.get(TOXICITY);
                    ToolTipItem[] items = new ToolTipItem[toxList.size()];
                    for (int i = 0; i < toxList.size(); i++)
                    {
                        items[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_type()).
                                append(" --- ").append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_value()).toString(),
                                ((SoapAgentToxicity) toxList.get(i)).getCtox_remarks());
                    }

                    vec.add(items);
                }
                else
                    vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
            }
            else if(dMap.containsKey(TOXICITY))
            {
                // Four blanks cover amount through symptoms, so the toxicity items stay at
                // position 6.
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
                List toxList = (List) dMap.get(TOXICITY);
                ToolTipItem[] items = new ToolTipItem[toxList.size()];
                for (int i = 0; i < toxList.size(); i++)
                {
                    items[i] = new ToolTipItem(new StringBuffer().append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_type()).
                            append(" --- ").append(((SoapAgentToxicity) toxList.get(i)).getCtox_dose_value()).toString(),
                            ((SoapAgentToxicity) toxList.get(i)).getCtox_remarks());
                }

                vec.add(items);
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");
                vec.add("");

            }
            conditionsTable.addRow(vec);
        }
        // With single selection, the list and panes always show exactly one row's data.
        conditionsTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        conditionsTable.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    int iLastRowSelected = -1;
                    int iRowSelected = -1;

                    public void valueChanged(ListSelectionEvent e)
                    {
                        ListSelectionModel lsm =
                                (ListSelectionModel) e.getSource();
                        // When the selection is cleared, the list and panes keep the content of
                        // the row selected before.
                        if (!lsm.isSelectionEmpty())
                        {
                            iRowSelected = conditionsTable.getTable().getSelectedRow();
                            // Column 5 holds the symptom items. When the row has no symptoms the
                            // cell is "", so the list is cleared.
                            if (conditionsTable.getValueAt(iRowSelected, 5) instanceof ToolTipItem[])
                                symptomsList.setListData((ToolTipItem[]) conditionsTable.getValueAt(iRowSelected, 5));
                            else
                                symptomsList.setListData(new ToolTipItem[0]);

                            // Each treatment text is wrapped in an HTML font tag before display,
                            // and a null cell becomes an empty body. Cells 7 to 10 hold either ""
                            // or the eval record's text.
                            String sSelfAid = new StringBuffer().append("<html><font size=3 face=dialog>").append(conditionsTable.getValueAt(iRowSelected, 7) == null ? "" : (String) conditionsTable.getValueAt(iRowSelected, 7)).append("</font></html>").toString();
                            String sBuddyAid = new StringBuffer().append("<html><font size=3 face=dialog>").append(conditionsTable.getValueAt(iRowSelected, 8) == null ? "" : (String) conditionsTable.getValueAt(iRowSelected, 8)).append("</font></html>").toString();
                            String sOnScene = new StringBuffer().append("<html><font size=3 face=dialog>").append(conditionsTable.getValueAt(iRowSelected, 9) == null ? "" : (String) conditionsTable.getValueAt(iRowSelected, 9)).append("</font></html>").toString();
                            String sHospital = new StringBuffer().append("<html><font size=3 face=dialog>").append(conditionsTable.getValueAt(iRowSelected, 10) == null ? "" : (String) conditionsTable.getValueAt(iRowSelected, 10)).append("</font></html>").toString();
                            selfAidPane.setText(sSelfAid);
                            buddyAidPane.setText(sBuddyAid);
                            onSceneTreatmentPane.setText(sOnScene);
                            hospitalTreatmentPane.setText(sHospital);
                        }
                    }
                }
        );

        // The HTML kits must be in place before the row selection at the end of jbInit fires the
        // handler. setText reads its markup through the pane's current kit, so installing a kit
        // afterwards would replace the documents already filled.
        pretreatmentPane.setEditorKit(new HTMLEditorKit());
        selfAidPane.setEditorKit(new HTMLEditorKit());
        buddyAidPane.setEditorKit(new HTMLEditorKit());
        onSceneTreatmentPane.setEditorKit(new HTMLEditorKit());
        hospitalTreatmentPane.setEditorKit(new HTMLEditorKit());

        // The panes are read-only: their text changes only through the selection handler or, for
        // pretreatment, once below. Mouse clicks still reach the double-click listeners.
        pretreatmentPane.setEditable(false);
        selfAidPane.setEditable(false);
        buddyAidPane.setEditable(false);
        onSceneTreatmentPane.setEditable(false);
        hospitalTreatmentPane.setEditable(false);

        symptomsList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // The pretreatment text applies to the whole record, not to a row, so it is set once here
        // and never changed by selection. It is set only when the record has at least one
        // eval/treat entry and a non-null description.
        if (agentRecord.getSoapAgentEvalAndTreats().length > 0)
        {
            if (agentRecord.getCagentrec_pretreat_desc() != null)
            {
                String sPretreat = new StringBuffer().append("<html><font size=3 face=dialog>")
                        .append(agentRecord.getCagentrec_pretreat_desc()).append("</font></html>").toString();
                pretreatmentPane.setText(sPretreat);
            }
        }

        // This is the shared preferred height for the table and all six scroll panes. For example,
        // 30 × 6 = 180 pixels, within the 200-pixel maximum set below; at 50 it is 300, above that
        // maximum.
        int iHeight = preferredHeight * 6;
        conditionsTable.setMaximumSize(new Dimension(1400, 200));
        conditionsTable.setMinimumSize(new Dimension(500, 88));
        conditionsTable.setPreferredSize(new Dimension(500, iHeight));

        pretreatmentScrollPane.setMaximumSize(new Dimension(700, 200));
        pretreatmentScrollPane.setMinimumSize(new Dimension(250, 66));
        pretreatmentScrollPane.setPreferredSize(new Dimension(250, iHeight));

        selfAidScrollPane.setMaximumSize(new Dimension(700, 200));
        selfAidScrollPane.setMinimumSize(new Dimension(250, 66));
        selfAidScrollPane.setPreferredSize(new Dimension(250, iHeight));

        buddyAidScrollPane.setMaximumSize(new Dimension(700, 200));
        buddyAidScrollPane.setMinimumSize(new Dimension(250, 66));
        buddyAidScrollPane.setPreferredSize(new Dimension(250, iHeight));

        onSceneTreatmentScrollPane.setMaximumSize(new Dimension(700, 200));
        onSceneTreatmentScrollPane.setMinimumSize(new Dimension(250, 66));
        onSceneTreatmentScrollPane.setPreferredSize(new Dimension(250, iHeight));

        hospitalTreatmentScrollPane.setMaximumSize(new Dimension(700, 200));
        hospitalTreatmentScrollPane.setMinimumSize(new Dimension(250, 66));
        hospitalTreatmentScrollPane.setPreferredSize(new Dimension(250, iHeight));

        symptomsScrollPane.setMaximumSize(new Dimension(700, 200));
        symptomsScrollPane.setMinimumSize(new Dimension(250, 66));
        symptomsScrollPane.setPreferredSize(new Dimension(250, iHeight));


        pretreatmentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pretreatmentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        selfAidScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        selfAidScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        buddyAidScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        buddyAidScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        onSceneTreatmentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        onSceneTreatmentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        hospitalTreatmentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        hospitalTreatmentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        symptomsScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        symptomsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        pretreatmentScrollPane.getViewport().add(pretreatmentPane);
        selfAidScrollPane.getViewport().add(selfAidPane);
        buddyAidScrollPane.getViewport().add(buddyAidPane);
        onSceneTreatmentScrollPane.getViewport().add(onSceneTreatmentPane);
        hospitalTreatmentScrollPane.getViewport().add(hospitalTreatmentPane);
        symptomsScrollPane.getViewport().add(symptomsList);
        pretreatmentScrollPane.setBorder(border1);
        selfAidScrollPane.setBorder(border2);
        buddyAidScrollPane.setBorder(border3);
        onSceneTreatmentScrollPane.setBorder(border4);
        hospitalTreatmentScrollPane.setBorder(border5);
        symptomsScrollPane.setBorder(border6);

        // iU sets the vertical insets around every grid cell: 0, 3 and 6 pixels for
        // preferredHeight 20, 25 and 30. For 40 and 50 no case matches, so it stays 10.
        int iU = 10;
        switch (preferredHeight)
        {
            case 20:
                iU = 0;
                break;
            case 25:
                iU = 3;
                break;
            case 30:
                iU = 6;
                break;
        }

        // gridBagLayout1 was also set on this panel at the start; that is replaced by BorderLayout
        // below, so it ends up used by conditionsPanel only.
        conditionsPanel.setLayout(gridBagLayout1);
        // The table spans two grid columns, takes all extra space in both directions, and has
        // 10-pixel side insets with iU below it.
        conditionsPanel.add(conditionsTable, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, iU, 10), 0, 0));
        // detailsPanel is a two-column grid. Symptoms, self aid and buddy aid run down the left in
        // rows 1 to 3, and the remaining panes run down the right.
        detailsPanel.setLayout(gridBagLayout2);
        detailsPanel.add(symptomsScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.33
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
        detailsPanel.add(selfAidScrollPane, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.33
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
        detailsPanel.add(buddyAidScrollPane, new GridBagConstraints(0, 3, 1, 1, 0.5, 0.33
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
        // With a non-empty pretreatment description, the right column holds pretreatment, on scene
        // and hospital, one per row. Otherwise pretreatment is left out, on scene moves to row 1,
        // and hospital spans rows 2 and 3 with twice the vertical weight, 0.66.
        if (agentRecord.getCagentrec_pretreat_desc() != null && !agentRecord.getCagentrec_pretreat_desc().equals(""))
        {
            detailsPanel.add(pretreatmentScrollPane, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.33
                    , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
            detailsPanel.add(onSceneTreatmentScrollPane, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.33
                    , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
            detailsPanel.add(hospitalTreatmentScrollPane, new GridBagConstraints(1, 3, 1, 1, 0.5, 0.33
                    , GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
        }
        else
        {
            detailsPanel.add(onSceneTreatmentScrollPane, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.33
                    , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
            detailsPanel.add(hospitalTreatmentScrollPane, new GridBagConstraints(1, 2, 1, 2, 0.5, 0.66
                    , GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(iU, 10, iU, 10), 0, 0));
        }
        // conditionsPanel goes on top and detailsPanel below, and the one-touch arrows let either
        // side collapse fully.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, conditionsPanel, detailsPanel);
        splitPane.setOneTouchExpandable(true);
        // The divider starts at a quarter of the height, and the top side takes a quarter of any
        // extra space on resize, so the details area keeps most of the room.
        splitPane.setDividerLocation(.25);
        splitPane.setResizeWeight(.25);
        this.setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        // Selecting row 0 fires the listener registered above, so the symptom list and treatment
        // panes are filled as soon as the panel is built. With no rows they stay empty, apart from
        // any pretreatment text.
        if (conditionsTable.getRowCount() > 0)
            conditionsTable.getTable().setRowSelectionInterval(0, 0);
    }

    /**
     * In the shown code the record is read only by jbInit, once, during construction.
     */
    public SoapAgentRecord agentRecord;

    private JSplitPane splitPane;
    private JPanel conditionsPanel = new JPanel();
    private JPanel detailsPanel = new JPanel();

    /**
     * This is created in jbInit and stays null until then. The selection listener reads row values
     * back from it by column position.
     */
    private CMISMultiPanel conditionsTable;

    /**
     * These components are created by the field initializers, which run before the constructor
     * body, so jbInit can attach listeners and borders to them straight away.
     */
    private JEditorPane pretreatmentPane = new JEditorPane();
    private JEditorPane selfAidPane = new JEditorPane();
    private JEditorPane buddyAidPane = new JEditorPane();
    private JEditorPane onSceneTreatmentPane = new JEditorPane();
    private JEditorPane hospitalTreatmentPane = new JEditorPane();
    private JEditorPane jEditorPane6 = new JEditorPane();
    /**
     * Shows the selected row's symptom items, and setListData replaces its whole content on each
     * selection.
     */
    private ToolTipJList symptomsList = new ToolTipJList();
    private JScrollPane pretreatmentScrollPane = new JScrollPane();
    private JScrollPane selfAidScrollPane = new JScrollPane();
    private JScrollPane buddyAidScrollPane = new JScrollPane();
    private JScrollPane onSceneTreatmentScrollPane = new JScrollPane();
    private JScrollPane hospitalTreatmentScrollPane = new JScrollPane();
    private JScrollPane symptomsScrollPane = new JScrollPane();

    private Border border0;
    private Border border1;
    private Border border2;
    private Border border3;
    private Border border4;
    private Border border5;
    private Border border6;
    private ImageIcon icon;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * The constructor replaces 300 with one of 20, 25, 30, 40 or 50 before calling jbInit, and all
     * widths, heights and insets are derived from that value.
     */
    private int preferredHeight = 300;
}
