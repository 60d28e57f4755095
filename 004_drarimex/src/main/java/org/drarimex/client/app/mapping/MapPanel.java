package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.app.mapping.collaboration.LayerList;
import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.app.mapping.gui.LegendPanel;
import org.drarimex.client.common.imageloader.GISImageLoader;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.Utilities;
import org.drarimex.common.gis.LocationServerClient;
import org.drarimex.common.tie.Address;

/**
 * Provize tøídy MapPanel je správa grafického objektu mapy a jím dodateèných ovládacích prvkù. Ve skuteènosti tøída MapPanel využívá tøí tøídy ImagePanel, LayerListJPanel a kontrolních panelù. 
 * Pokud není ve volané metodì uvedeno jinak, jedná se o obdobné metody tøídy ImagePanel, které pouze pøeadresují volání na správné objekty metody.
 */
public class MapPanel extends JPanel {

	/** Odkaz na desktopový JFrame okno aplikace ÈMS. **/
	private CMISDesktopJFrame desktop;

	/** Odkaz na zobrazovací komponentu mapy. **/
	private ImagePanel ip;

	/** Odkaz na ovládací komponentu mapy. **/
	private FilePanel fp;

	/** Odkaz na vrchní ovládací komponentu mapy. **/
	private ControlPanel cp;
	private CustomPanel customPanel;
	/** Odkaz na komponentu zobrazující seznam všech kolekcí prvkù. **/
	private LayerListJPanel layerListJPanel;
	private DrawPanel dp;
	private int numOfCustomButtons=0;
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	private LegendPanel legendPanel;
	
	/**
	 * Seznam osobních vrstev.
	 */
	private LayerList personalLayerList;


	protected Logger log = Logger.getLogger("CMIS");


	/**
	 * Konstruktor
	 * @param width Formátovací šíøka mapy.
	 * @param height Formátovací výška mapy.
	 * @param desktop
	 */
	public MapPanel(int width, int height, CMISDesktopJFrame desktop) {
		// Regions used by this BorderLayout: CENTER map, NORTH toolbar, SOUTH drawing bar, WEST
		// legend, EAST layer list. Adding to a region again replaces its component.
		setVisible(true);
		setLayout(new BorderLayout());
		ip = new ImagePanel(width, height);
		this.add(ip, BorderLayout.CENTER);
		layerListJPanel = new LayerListJPanel(ip);
		// The desktop must be set before createCMIS_Point or addPersonalLayer run, because both
		// reach the services proxy or the operator through it.
		setDesktop(desktop);
		personalLayerList = new LayerList();
		Layer l = new Layer("Root");
		new CheckNode(l);
	}

	/**
	 * Metoda umožòující pøipojení k serveru mapových podkladù.
	 * @param host Kompletní jméno umístìní (URL) serveru mapových podkladù.
	 * @param mapURL
	 * @param userName Jméno uživatele.
	 * @param fileBase File-baze uživatele na serveru mapových podkladù.
	 * @param proxySetting
	 * @exception MapServerException Výjímka signalizující chybu pøi komunikaci s mapovým serverem.
	 * @see java.lang.Exception
	 */
	public void connectToServer(String host, String mapURL, int proxySetting, String userName, String fileBase)
		throws MapServerException {				
		ip.connectToServer(host, mapURL, proxySetting, userName, fileBase);
	}

	/**
	 * Metoda umožòující pøipojení k serveru mapových podkladù MapQuest.
	 * @param host Kompletní jméno umístìní (URL) serveru mapových podkladù.
	 * @param mapURL
	 * @param proxySetting
	 * @param keyMapQuest 
	 */
	public void connectToMapQuestServer(String host, String mapURL, int proxySetting, String keyMapQuest)
		throws MapServerException{				
		ip.connectToMapQuestServer(host, mapURL, proxySetting, keyMapQuest);
	}

	/**
	 * Metoda pro inicializaci mapy.
	 * @param mapService
	 * @param mapName Jméno mapy.
	 * @param showLegend Použít zobrazení vysvìtlivek?
	 * @param width Šíøka plátna mapy.
	 * @param height Výška plátna mapy.
	 * @param zoom
	 * @param coordinate
	 * @param mouseMode
	 * @exception MapServerException Výjímka signalizující chybu pøi komunikaci s mapovým serverem.
	 * @see java.lang.Exception
	 */
	public void mapInit(String mapService, String mapName, boolean showLegend, int width, int height, int zoom, Coordinate coordinate, int mouseMode)
		throws MapServerException {
		ip.mapInit(mapService, mapName, showLegend, width, height, zoom, coordinate, mouseMode);
	}

	/**
	 * Metoda pro pøidání "vrchního" ovládacího panelu.
	 */
	public void addToolbar() {
		fp = new FilePanel(this);
		cp = new ControlPanel(this);
		dp = new DrawPanel(ip);
		
		customPanel = new CustomPanel(ip);
		

		// Null layout, so children are placed by absolute bounds: file panel at x 0 (75 wide),
		// control panel at x 100 (300 wide), custom panel at x 425. The bar is 27 px high and the
		// 25 px rows sit at y 1.
		JPanel tb = new JPanel();
		tb.setLayout(null);
		// The preferred width is read from the current width; before this panel is laid out that
		// value is 0.
		tb.setPreferredSize(new Dimension(getWidth(), 27));
		fp.setBounds(0,1,75,25);
		cp.setBounds(100,1,300,25);
		customPanel.setBounds(425,1,0,25);
		tb.setBorder(BorderFactory.createEtchedBorder());
		tb.add(fp);
		tb.add(cp);
		tb.add(customPanel);
		
		// One ButtonGroup is shared with the drawing bar, so only one mouse mode is selected at a
		// time across both bars.
		buttonGroup.add(cp.navigateButton);
		buttonGroup.add(cp.identifyButton);
		buttonGroup.add(cp.centerButton);
		
		add(tb, BorderLayout.NORTH);
	}
	/**
	 * Builds the bottom drawing bar and replaces any DrawPanel kept in dp. Its tool buttons join
	 * the same group as the navigation buttons.
	 */
	public void addDrawingbar() {
		dp = new DrawPanel(ip);
		
		dp.setPreferredSize(new Dimension(getWidth(), 27));
		dp.setBorder(BorderFactory.createEtchedBorder());
		
		buttonGroup.add(dp.PenButton);
		buttonGroup.add(dp.CircleButton);
		buttonGroup.add(dp.FillCircleButton);
		buttonGroup.add(dp.RectangleButton);
		buttonGroup.add(dp.FillRectangleButton);
		buttonGroup.add(dp.FillPolygonButton);
		buttonGroup.add(dp.LineButton);
		buttonGroup.add(dp.PointButton);
		buttonGroup.add(dp.SelectionButton);
		
		add(dp, BorderLayout.SOUTH);
	}
	/**
	 * Builds the legend from the file named in MapPreferences and docks it 100 px wide on the west
	 * side.
	 */
	public void addLegend(){
		MapPreferences mapPreferences = new MapPreferences();
		//Vytvoøení vysvìtlivek
		legendPanel = new LegendPanel(mapPreferences.getLegendConfigFileName());
		legendPanel.setPreferredSize(new Dimension(100, getHeight()));
		legendPanel.setBorder(BorderFactory.createEtchedBorder());
		add(legendPanel, BorderLayout.WEST);
	}
	/**
	 * Docks the layer list 150 px wide on the east side. The panel itself already exists from the
	 * constructor.
	 */
	public void addLayerList() {
		//Vytvoøení seznamu vrstev
		layerListJPanel.setVisible(true);
		layerListJPanel.setBorder(BorderFactory.createEtchedBorder());
		layerListJPanel.setPreferredSize(new Dimension(150, getHeight()));
		add(layerListJPanel, BorderLayout.EAST);
	}
	/**
	 * Metoda pro vytvoøení zvláštì definovaného bodu (object) u kterého je možno
	 * pøiøadit zobrazovací atributy.
	 * @param coordinate Souøadnice bodu.
	 * @param address Adresa bodu.
	 * @param symbolId Zobrazovací grafická reprezentace.
	 * @param attributes Zobrazovací atributy.
	 * @return Výsledný bod.
	 */
	public CMIS_Point createCMIS_Point(Coordinate coordinate, Address address, long symbolId, DrawableAttributes attributes) {
		// The point's location always comes from the resolved address's longitude (X) and latitude
		// (Y), never from the coordinate argument; the result is null when no address is left
		// after geocoding.
		Image image = null;
		CMIS_Point po = null;
		LocationServerClient lsc = new LocationServerClient(getDesktop().getCMISServicesProxy());
		if ((coordinate != null) && (address == null)) {
			address = new Address();
			address.setLongitudeCoordinate(coordinate.getX());
			address.setLatitudeCoordinate(coordinate.getY());
			address = lsc.reverseGeoCode(address);
		} else if ((coordinate == null) && (address != null)) {
			address = lsc.forwardGeoCode(address);
		}
		if (attributes == null) {
			attributes = new DrawableAttributes();
		}
		try {
			// A symbolId of 0 means the point has no symbol image; a failed load is only logged,
			// and the point is still created with a null image.
			if (symbolId != 0){
				image = GISImageLoader.loadImage(symbolId);
			}
		} catch (Exception e) {
			log.warning(new StringBuffer().append("Unable to load point symbol from GISImageLoader.").append(Utilities.getStackTrace(e)).toString());
		}
		if (address != null) {
			Coordinate loc = new Coordinate();
			loc.setX(address.getLongitudeCoordinate());
			loc.setY(address.getLatitudeCoordinate());
			po = new CMIS_Point(loc, address, image, attributes);
		}
		return po;
	}
	/**
	 * Metoda pro vytvoøení zvláštì definovaného bodu (object) u kterého je možno
	 * pøiøadit zobrazovací atributy.
	 * @param coordinate Souøadnice bodu.
	 * @param address Adresa bodu.
	 * @param image Ikona reprezentující bod.
	 * @param attributes Zobrazovací atributy.
	 * @return Výsledný bod.
	 */
	public CMIS_Point createCMIS_Point(Coordinate coordinate, Address address, Image image, DrawableAttributes attributes) {
		CMIS_Point po = null;
		LocationServerClient lsc = new LocationServerClient(getDesktop().getCMISServicesProxy());

		// Unlike the symbol-id variant, this overload returns null straight away when neither a
		// coordinate nor an address is given, without calling the location server.
		if ((coordinate == null) && (address == null))
			return null;

		if ((coordinate != null) && (address == null)) {
			address = new Address();
			address.setLongitudeCoordinate(coordinate.getX());
			address.setLatitudeCoordinate(coordinate.getY());
			address = lsc.reverseGeoCode(address);
		} else if ((coordinate == null) && (address != null)) {
			address = lsc.forwardGeoCode(address);
		}
		
		if (attributes == null) {
			attributes = new DrawableAttributes();
		}
		if (address!=null) {
			Coordinate loc = new Coordinate();
			loc.setX(address.getLongitudeCoordinate());
			loc.setY(address.getLatitudeCoordinate());
			po = new CMIS_Point(loc, address, image, attributes);
		}
		return po;
	}

	/**
	 * Metoda pro zobrazení informaèního nebo varovného dialogového okna.
	 * @param dialogTitle Název dialogového okna.
	 * @param dialogText Zpráva dialogového okna.
	 * @param messageType Typ zprávy dialogového okna.
	 * @param optionType Možnosti potvrzení dialogového okna.
	 * @return Návratová, potvrzovací hodnota dialogového okna (0 = YES_OPTION, 1 = NO_OPTION, 2 =CANCEL_OPTION).
	 */
	public int displayDialog(String dialogTitle, String dialogText, int messageType, int optionType) {
		// The return value follows the JOptionPane constants. When the dialog is closed without a
		// choice, getValue is null and the method returns -1.
		JOptionPane pane = new JOptionPane(dialogText, messageType, optionType);
		JDialog dialog = pane.createDialog(this, dialogTitle);
		dialog.getAccessibleContext().setAccessibleName(dialogTitle);
		dialog.getAccessibleContext().setAccessibleDescription(dialogTitle);
		dialog.show();
		dialog.dispose();
		Object selectedValue = pane.getValue();

		int form = -1;
		if (selectedValue != null) {
			form = ((Integer) selectedValue).intValue();
		}
		return form;
	}

	/**
	 * Metoda pro nastavení oblasti zájmu podle zvolených souøadnic prvního a druhého roku.
	 * @param cornerCoord prvního rohu boxu.
	 * @param opCornerCoord Souøadnice protilehlého rohu boxu.
	 * @exception MapServerException Výjímka signalizující chybu pøi komunikaci s mapovým serverem.
	 * @see java.lang.Exception
	 */
	public void setAreaOfInterest(Coordinate cornerCoord, Coordinate opCornerCoord) throws MapServerException {
		ip.setAreaOfInterest(cornerCoord, opCornerCoord);
	}

	/**
	 * Zmìní zemìpolohu nastavení na oblast zájmu, automaticky pøekreslí mapu.
	 * @param layer
	 */
	public void setAreaOfInterest(final Layer layer) throws MapServerException{
		ip.setAreaOfInterest(layer);
	}
	/**
	 * Zmìní zemìpolohu nastavení na oblast zájmu, automaticky pøekreslí mapu.
	 * @param coordinateList
	 */
	public void setAreaOfInterest(final ArrayList coordinateList) throws MapServerException{
		ip.setAreaOfInterest(coordinateList);
	}
	/**
	 * Metoda pro získání aktuálnì pracovní vrstvy mapy.
	 * @return Aktuálnì pracovní vrstva mapy.
	 */
	public Layer getWorkingLayer() {
		return ip.getWorkingLayer();
	}

	/**
	 * Metoda pro pøidání nového tlaèítka do ovládacího panelu vybídnutì
	 * @param button Tlaèítko vybídnutí pro pøidání do ovládacího panelu.
	 * @param tip Nápovìdný komentáø k tlaèítku.
	 */
	public void addButton(AbstractButton button, String tip) {
		button.setToolTipText(tip);
		addButton(button);
	}
	
	/**
	 * Metoda pro pøidání nového tlaèítka do ovládacího panelu vybídnutì.
	 * @param button Tlaèítko vybídnutí pro pøidání do ovládacího panelu.
	 */
	public void addButton(AbstractButton button) {
		// At most 5 custom buttons are accepted. Further ones are dropped without notice.
		// addToolbar must have run first, because customPanel is created there.
		if (numOfCustomButtons<5) {
			customPanel.addButton(button);
			numOfCustomButtons++;
		}
		
	}

	/**
	 * Metoda pro pøidání nového objektu typu MapListener.
	 * @param l Nový objekt typu MapListener.
	 */
	public void addMapListener(MapListener l) {
		ip.addMapListener(l);
	}

	/**
	 * Metoda pro odstranìní existujícího objektu typu MapListener.
	 * @param l Odstraòovaný objekt typu MapListener.
	 */
	public void removeMapListener(MapListener l) {
		ip.removeMapListener(l);
	}

	/**
	 * Metoda pro získání aktuálního seznamu právì zobrazených kolekcí prvkù.
	 * @return Seznam  aktuálnì zobrazených kolekcí.
	 * @see java.util.ArrayList
	 */
	public ArrayList getLayers() {
		return ip.getLayers();
	}

	/**
	 * Metoda pro pøidání vybrané kolekce do další vybrané kolekce v roli child.
	 * @param layer
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 * @exception MapServerException Výjímka signalizující chybu pøi komunikaci s mapovým serverem.
	 * @see java.lang.Exception
	 */
	public void addLayerToSelectedLayer(Layer layer, boolean repaint) throws MapServerException {
		// The layer is added first and only then does the view zoom to it, so a MapServerException
		// here leaves the layer already added.
		layerListJPanel.getLayerListJTree().addLayerToSelectedLayer(layer, repaint);
		setAreaOfInterest(layer);
	}
/**
 * Creates the personal layer only once, while the list is empty. It is named after the current
 * operator, marked personal at level 1, and added without repainting.
 */
public void addPersonalLayer() {
		
	if (personalLayerList.size() < 1) {
		Layer a = new Layer(123L,getDesktop().getCMISOperator().getName());
		a.setPersonal(true);
		a.setLevel(1);
		personalLayerList.add(a);
		addLayer(a, false);
		}
}
	/**
	 * Has a side effect: a layer whose parent is in the personal list is added to that list, so
	 * later calls find it directly.
	 */
	public boolean isPersonalLayer (Layer layer) {
		if (personalLayerList.contains(layer)) {
			// je tam
			return true;
		} else if (personalLayerList.containsParent(layer)) {
				// Je potomek osobní vrstvy
			personalLayerList.add(layer);
			return true;
		} else {
			return false;
		}	 
		 
	}


/**
 * True when any displayed personal layer has features or is cascaded; an empty layer list gives
 * false.
 */
public boolean hasPersonalData() {
	int listSize = getLayers().size();
	for (int ix=0; ix<listSize; ix++) {
		Layer a = (Layer) this.getLayers().get(ix);
		if (a.isPersonal() && (a.hasFeatures() || a.isCascaded())) {
			return true;
		}
	}
	return false;
}

	/**
	 * Metoda pro pøidání kolekce.
	 * @param layer Pøidávaná kolekce.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void addLayer(Layer layer, boolean repaint) {
		layerListJPanel.getLayerListJTree().addLayer(layer, repaint);
	
	}/*addLayer*/

	/**
	 * Metoda pro aktualizace již pøidané kolekce.
	 * @param layer Aktualizovaná kolekce.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void updateLayer(Layer layer, boolean repaint) {
		layerListJPanel.getLayerListJTree().updateLayer(layer, repaint);
	}/*updateLayer*/
	
	/**
	 * Metoda pro pøidání, nebo aktualizaci pøidané kolekce.
	 * @param layer Pøidávaná, nebo aktualizovaná kolekce.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void addOrUpdateLayer(Layer layer, boolean repaint) {
		layerListJPanel.getLayerListJTree().addOrUpdateLayer(layer, repaint);
	}/*addOrUpdateLayer*/
	
	/**
	 * Metoda pro deaktivaci vstupu (checkBoxù) všech vrstev.
	 */
	public void disableAllLayersAndShapes() {
		// Both the image panel and the layer tree are disabled so the map and the checkboxes stay
		// consistent.
		getImagePanel().disableAllLayersAndShapes();
		layerListJPanel.getLayerListJTree().disableAllLayersAndShapes();
	}/*disableAllLayersAndShapes*/
	
	/**
	 * Metoda pro odstranìní pøidané kolekce.
	 * @param layer Odstraòovaná kolekce.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void deleteLayer(Layer layer, boolean repaint) {
		layerListJPanel.getLayerListJTree().deleteLayer(layer, repaint);
	}/*deleteLayer*/
	
	/**
	 * Metoda pro pøidání nového tvaru do aktuální kolekce (Layer).
	 * @param shape Nový tvar.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void addShape(CMIS_Shape shape, boolean repaint) {
		layerListJPanel.getLayerListJTree().addShape(shape, repaint);
	}/*addShape*/

	/**
	 * Metoda pro aktualizace již existujícího tvaru.
	 * @param shape Aktualizovaný objekt.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void updateShape(CMIS_Shape shape, boolean repaint) {
		layerListJPanel.getLayerListJTree().updateShape(shape, repaint);
	}/*updateShape*/
	
	/**
	 * Metoda pro pøidání, nebo aktualizaci existujícího tvaru.
	 * @param shape Pøidávaný, nebo aktualizovaný tvar.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void addOrUpdateShape(CMIS_Shape shape, boolean repaint) {
		layerListJPanel.getLayerListJTree().addOrUpdateShape(shape, repaint);
	}/*addOrUpdateShape*/
	
	/**
	 * Metoda pro odstranìní tvaru pøidaného do aktuální kolekce.
	 * @param shape Odstraòovaný tvar.
	 * @param repaint Pøekreslit pøekreslovanou mapu?
	 */
	public void deleteShape(CMIS_Shape shape, boolean repaint) {
		layerListJPanel.getLayerListJTree().deleteShape(shape, repaint);
	}/*deleteShape*/
	
	/**
	 *Metoda pro získání obrazové souèásti mapy.
	 *@return Obrazová souèást mapy.
	 */
	public Image getMapImage() {
		return ip.getMapImage();
	}

	/**
	 * Metoda testující zvolené zobrazovací hladiny poskládané v mapì vzhledem k jejich vzájemné uhlazovatelnosti.
	 * @param layer
	 * @return Výsledek testu.
	 */
	public boolean checkLayerBusinessLogic(Layer layer){
		return ip.checkLayerBusinessLogic(layer);
	};

	/**
	 * Metoda pro získání kompletního seznamu právì zobrazených kolekcí
	 * @return Komplentní seznam právì zobrazených kolekcí.
	 */
	public LayerListJTree getLayerList() {
		return layerListJPanel.getLayerListJTree();
	}

	/**
	 * Metoda pro získání právì vybrané kolekce ze seznamu zobrazovacích maps a zatrhnuta jménem.
	 * @return Právì vybraná kolekce k oznaèení
	 */
	public Layer getSelectedLayer() {
		// Requires a selected node in the tree whose user object is a Layer.
		return (Layer) layerListJPanel.getLayerListJTree().getSelectedNode().getUserObject();
	}

	/**
	 * Metoda pro zjištìní souøadnic levního horního rohu právì zobrazené plochy mapy.
	 * @return Souøadnice levního horního rohu právì zobrazené plochy mapy.
	 */
	public Coordinate getUpperLeftCoordinate() {
		// Coordinate is built as (longitude, latitude), that is, X before Y, the same as in
		// createCMIS_Point.
		return new Coordinate(ip.getUpperLeftLongitude(), ip.getUpperLeftLatitude());
	}

	/**
	 * Metoda pro zjištìní souøadnic pravého dolního rohu právì zobrazené plochy mapy.
	 * @return Souøadnice pravého dolního rohu právì zobrazené plochy mapy.
	 */
	public Coordinate getLowerRightCoordinate() {
		return new Coordinate(ip.getLowerRightLongitude(), ip.getLowerRightLatitude());
	}

	/**
	 * Metoda pro nastavení definovaného textu do informaèní zprávy o pády zobrazení mapy.
	 * @param text Text zprávy o pády zobrazení mapy.
	 */
	public void setLoadMessage(String text) {
		ip.setLoadMessage(text);
	}

	/**
	 * Metoda pro zapnutí funkce zobrazení  upozorùující zprávy o pádu zobrazení mapy.
	 */
	public void loadMessageOn() {
		ip.loadMessageOn();
	}

	/**
	 * Metoda pro vypnutí funkce zobrazení  upozorùující zprávy o pádu zobrazení mapy.
	 */
	public void loadMessageOff() {
		ip.loadMessageOff();

	}

	/**
	 * Metoda pro získání zobrazovací èásti mapy.
	 * @return Zobrazovací èást mapy.
	 */
	public ImagePanel getImagePanel() {
		return ip;
	}





	public void setDesktop(CMISDesktopJFrame desktop) {
		this.desktop = desktop;

	}
	public CMISDesktopJFrame getDesktop() {
		return desktop;
	}

	public Layer getLayer(long parcelId) {
		return ip.getLayer(parcelId);
	}
	
	public DrawPanel getDrawPanel() {
		return dp;
	}
	
	public LayerListJPanel getLayerPanel() {
		return layerListJPanel;
	}
	
	public FilePanel getFilePanel() {
		return fp;
	}
	
	public ControlPanel getControlPanel() {
		return cp;
	}
	
	public CustomPanel getCustomPanel() {
		return customPanel;
	}
	
	public LegendPanel getLegendPanel() {
		return legendPanel;
	}
}/*MapPanel*/
