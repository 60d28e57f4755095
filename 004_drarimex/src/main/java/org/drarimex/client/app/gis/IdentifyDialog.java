/*
 * Shows a list of features on the left of a split pane and the details of the selected one on the
 * right. setRecords fills the list from a FeatureCollection's "Name" properties and selects the
 * first row. Because the dialog registers itself as the list's selection listener in jbInit, that
 * selection reaches valueChanged, which looks the feature up in records and passes it to
 * showRecord to rebuild the right pane. showRecord reads properties by position: 0 is the id, 1
 * the name, 2 a nested collection of contacts, and 3 to 6 the city, state, zip and county. The
 * divider position is tracked in a field and reapplied after each rebuild. The Close button and
 * Escape both end in close.
 */
package org.drarimex.client.app.gis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureType;
import org.deegree.model.feature.FeatureTypeProperty;

public class IdentifyDialog extends JDialog implements ListSelectionListener
{
  private JPanel   main      = new JPanel();
  private JSplitPane splitPane = new JSplitPane();
  private JScrollPane listScroll = new JScrollPane();
  private JScrollPane tableScroll = new JScrollPane();
  private JButton clsButton = new JButton();
  private JPanel   south     = new JPanel();
  private JList    list      = new JList();
  /**
   * Starts at 200 pixels and is overwritten by the divider property listener whenever the divider
   * moves, so showRecord can put back the user's position after replacing the right component.
   */
  private int      dividerLocation = 200;
  /**
   * valueChanged indexes into this when it is a collection, so list rows must stay in the same
   * order as the collection.
   */
  private Feature records;

  public IdentifyDialog( Frame frame, String title, boolean modal )
  {
    super( frame, title, modal );
    
    try
    {
      // Any exception from building the components is only printed, which leaves a partly built
      // dialog.
      jbInit();
      pack();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  public IdentifyDialog()
  {
    // The shared hidden owner frame serves as the owner when no parent window is given.
    this( ( Frame ) null, "Identify Dialog", false );
  }

  /**
   * Hides and then disposes the dialog; the button, the key listener and the root-pane Escape
   * binding all end here.
   */
  public void close()
  {
    setVisible( false );
    dispose();
  }
  
  /**
   * Rebuilds the details panel from positional properties. Position 2 is cast to FeatureCollection
   * and positions 1 and 3 to 6 to String, so another type throws ClassCastException, and a null at
   * position 2 fails at poc.getSize().
   */
  public void showRecord( Feature feature) 
  {
    FeatureType ft = feature.getFeatureType();
    String type = ft.getName();
    setTitle( type + " " + "Details" );
    
    FeatureTypeProperty[] ftp = ft.getProperties();
    
    Object[] o = feature.getProperties();
    
    // For example, an id of 42 and a name of "North" give the label "North (42)".
    String id = "(" + o[0] + ")";
    
    JLabel idLabel = new JLabel( ( String ) o[1] + " " + id );

    
    idLabel.setHorizontalAlignment( SwingConstants.CENTER );
    idLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    idLabel.setToolTipText( "Cog Name and Identifer");
    
    
    //  poc
    StringBuffer pointsList = new StringBuffer();
    
    FeatureCollection poc = ( FeatureCollection ) o[2];
    
    for ( int i = 0; i < poc.getSize(); i++ )
    {
      Feature pt = poc.getFeature( i );
      
      if ( pt != null )
      {
        Object[] oo = pt.getProperties();
        
        FeatureType fot = pt.getFeatureType();
        FeatureTypeProperty[] ftpt = fot.getProperties();
        // Hyphens in property names become spaces for display, so "phone-ext" is shown as "phone
        // ext".
        String[] names = new String[ftpt.length];
        for ( int j = 0; j < ftpt.length; j++ )
        {
          names[j] = ftpt[j].getName();
          names[j] = names[j].replaceAll("-"," ");
        }
        
        String name = ( String )oo[1];
        if ( name != null )
        {
          name = name.trim();
        }
        String phone = ( String )oo[2];
        if ( phone != null )
        {
          phone = phone.trim();
        }
        // A null name or phone is printed as "null". For example, " Jane " and "555" become "Jane
        // - 555".
        pointsList.append( name + " - " + phone + "\n");
        
        // Every property from index 3 onward becomes a tab-indented "label: value" line, with
        // values taken at the same positions as the type's property names.
        for ( int j = 3; j < ftpt.length; j++ )
        {
          String nm = names[j];
          Object obj = oo[j];
          
          pointsList.append( "\t" + nm + ": " + obj + "\n");
        }
      }
    }
    
    pointsList.append( "\n");
    
    JTextPane pointsText = new JTextPane();
    JScrollPane pointsScroll = new JScrollPane( pointsText );
    // The label's background is copied so that the read-only panes match the surrounding panel.
    pointsText.setBackground( idLabel.getBackground() );
    pointsText.setToolTipText( "Cog Points of Contact List" );
    pointsText.setBorder( BorderFactory.createTitledBorder( 
        BorderFactory.createLineBorder( Color.BLACK ), "Points of Contact" ) );
    pointsText.setEditable( false );
    pointsText.setText( pointsList.toString() );
    
    //Cog Location
    StringBuffer locationList = new StringBuffer();
    
    String city = (String)o[3];
    String state = (String)o[4];
    String zip = (String)o[5];
    String county = (String)o[6];
    
    JTextPane locationText = new JTextPane();
    JScrollPane locationScroll = new JScrollPane( locationText );
    locationText.setBorder( BorderFactory.createTitledBorder( 
        BorderFactory.createLineBorder( Color.BLACK ), "Contact Location" ) );
    locationText.setBackground( idLabel.getBackground() );
    locationText.setEditable( false );
    locationText.setToolTipText( "Cog Location" );
    
    // Both parts start as a single space so the pane never gets empty text. Austin, TX, 78701,
    // Travis gives "Austin, TX 78701\nTravis". The line break is added only together with a county.
    String l = " ";
    String l2 = " ";
    
    if ( city != null )
      l = city;
    if ( state != null )
      l = l + ", " + state;
    if ( zip != null )
      l = l + " " + zip;
    if ( county != null )
      l2 = "\n" + county;
    
    
    locationList.append( l );
    locationList.append( l2);
    
    
    // If setting the text fails, the exception is printed and the location pane stays empty.
    try{
    locationText.setText(  locationList.toString() );
    }
    catch(Exception e){
      e.printStackTrace();
    }
    
    // Put it together
    JPanel details = new JPanel( new BorderLayout() );
    details.add( idLabel, BorderLayout.NORTH );
    details.add( pointsScroll, BorderLayout.CENTER );
    details.add( locationScroll, BorderLayout.SOUTH );
    // Each call replaces the whole right component, so the previous record's panel is dropped.
    splitPane.setRightComponent( details );
    
    splitPane.setDividerLocation( dividerLocation );
  }

  /**
   * Only a FeatureCollection fills the list. Any other feature leaves a fresh empty model, and
   * with no selection the right pane is not updated.
   */
  public void setRecords( Feature records)
  {
    DefaultListModel listModel = new DefaultListModel();
    this.records = records;
    
    if( this.records instanceof FeatureCollection ){
    FeatureCollection collection = (FeatureCollection)this.records;
    for ( int i = 0; i < collection.getSize(); i++ )
    {
      Feature record = collection.getFeature( i );
      listModel.addElement( (String)record.getProperty( "Name" ));
    }
    }
    list.setModel( listModel );
    // Selecting row 0 fires valueChanged, so the first record is shown as soon as the list is
    // filled.
    if ( listModel.getSize() > 0 )
      list.setSelectedIndex( 0 );
    list.repaint();    
  }
  
  //Listens to the list
  public void valueChanged( ListSelectionEvent le )
  {
    // Intermediate events during a drag selection are skipped, so showRecord runs once for each
    // final selection.
    if ( !le.getValueIsAdjusting() )
    {
      // The index is -1 when the selection is cleared, for example when a new model is set.
      if ( list.getSelectedIndex() > -1 )
      {
        Feature record = null;
        if( records instanceof FeatureCollection ){
          FeatureCollection fc = (FeatureCollection)records;
          record = fc.getFeature( list.getSelectedIndex() );
        }
        else{
          record = records;
        }
        showRecord( record );
      }
    }
  }

  private void jbInit() throws Exception
  {
    this.setFocusable( true );
    this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    main.setLayout( new BorderLayout() );
    clsButton.setText( "Close" );
    clsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent ae ) {
        close();
      }
    });
    clsButton.getAccessibleContext().setAccessibleName("button for cls");
    clsButton.getAccessibleContext().setAccessibleDescription("button for cls");
    this.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        
        // This key listener is on the dialog window itself, so it sees Escape only while the dialog
        // has key focus. The root pane binding below covers focused child components.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            close();
      }
    });
    this.getRootPane().registerKeyboardAction( new ActionListener() {
      public void actionPerformed( ActionEvent ae ) {
        close();
      }
    }, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
    
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setLayoutOrientation( JList.VERTICAL );
    list.setVisibleRowCount( -1 );
    list.addListSelectionListener( this );
    
    listScroll.getViewport().add( list );
    
    // The empty panel holds the right side until the first showRecord replaces it.
    tableScroll.getViewport().add( new JPanel() );
    
    //Divider
    splitPane.setOneTouchExpandable( true );
    splitPane.setDividerLocation( dividerLocation );
    
    splitPane.add(listScroll,"left");
    splitPane.add(tableScroll,"right");
    
    splitPane.addPropertyChangeListener( new PropertyChangeListener(){
      public void propertyChange( PropertyChangeEvent e ) 
      {
        if ( e.getPropertyName().equals( JSplitPane.DIVIDER_LOCATION_PROPERTY ) )
        {
          // The new value is unboxed from Integer and kept so that showRecord can restore the
          // divider position.
          dividerLocation = ( ( Integer )e.getNewValue() ).intValue();
        }
      }
    } );
    south.add(clsButton, null);
    
    main.add( splitPane, BorderLayout.CENTER );
    
    this.getContentPane().add( south, BorderLayout.SOUTH );
    this.getContentPane().add( main );
  }
}
