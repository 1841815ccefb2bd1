/*
 * Describes one facade of a building as a line segment from punto0 to punto1. With it go flags and
 * ID strings for adjoining walls, an orientation label, a height, a length and three areas.
 * Nothing in it is computed: length and areas are stored only as given, and are not derived from
 * the points or from each other. The ID strings start empty and every other field starts at the
 * Java default.
 */
package sylenix.geoprocess;

import Geometry.Point;

public class Fachada {

	private String idEdificio;
	private String idFachada;
	private Point punto0;
	private Point punto1;
	private boolean localadjoiningwall;
	private boolean adjoiningwall;
	/**
	 * These two strings start as "" rather than null and are package-visible, so code in the same
	 * package may change them without the setters.
	 */
	String localadjoiningwallids="";
	String adjoiningwallids="";
	private String orientation;
	private double altura;
	/**
	 * Set on its own; changing punto0 or punto1 does not update it.
	 */
	private double longitudFachada;
	/**
	 * No check ties this to areaAdjoining plus areaExterior.
	 */
	private double areaTotal;
	private double areaAdjoining;
	private double areaExterior;
			
	public Fachada()
	{

	}


	public String getIdEdificio() {
		return idEdificio;
	}


	public void setIdEdificio(String idEdificio) {
		this.idEdificio = idEdificio;
	}


	public String getIdFachada() {
		return idFachada;
	}


	public void setIdFachada(String idFachada) {
		this.idFachada = idFachada;
	}


	public Point getPunto0() {
		return punto0;
	}


	/**
	 * Keeps the given Point instance, so a caller that changes that Point later also moves this
	 * end of the facade.
	 */
	public void setPunto0(Point punto0) {
		this.punto0 = punto0;
	}
	
	/**
	 * Creates a fresh Point and sets only X and Y, so the stored point never shares state with the
	 * caller; Z is left as Point's own default.
	 */
	public void setPunto0(double laX, double laY) {
		this.punto0 = new Point();
		this.punto0.setX(laX);
		this.punto0.setY(laY);
	}


	public Point getPunto1() {
		return punto1;
	}


	public void setPunto1(Point punto1) {
		this.punto1 = punto1;
	}
	
	/**
	 * Same as the punto0 overload: a new Point with X and Y only.
	 */
	public void setPunto1(double laX, double laY) {
		this.punto1 = new Point();
		this.punto1.setX(laX);
		this.punto1.setY(laY);
	}


	public boolean isLocaladjoiningwall() {
		return localadjoiningwall;
	}


	public void setLocaladjoiningwall(boolean localadjoiningwall) {
		this.localadjoiningwall = localadjoiningwall;
	}


	public boolean isAdjoiningwall() {
		return adjoiningwall;
	}


	public void setAdjoiningwall(boolean adjoiningwall) {
		this.adjoiningwall = adjoiningwall;
	}


	public String getLocaladjoiningwallids() {
		return localadjoiningwallids;
	}


	public void setLocaladjoiningwallids(String localadjoiningwallids) {
		this.localadjoiningwallids = localadjoiningwallids;
	}


	public String getAdjoiningwallids() {
		return adjoiningwallids;
	}


	public void setAdjoiningwallids(String adjoiningwallids) {
		this.adjoiningwallids = adjoiningwallids;
	}


	public String getOrientation() {
		return orientation;
	}


	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}


	public double getAltura() {
		return altura;
	}


	public void setAltura(double altura) {
		this.altura = altura;
	}


	public double getLongitudFachada() {
		return longitudFachada;
	}


	public void setLongitudFachada(double longitudFachada) {
		this.longitudFachada = longitudFachada;
	}


	public double getAreaTotal() {
		return areaTotal;
	}


	public void setAreaTotal(double areaTotal) {
		this.areaTotal = areaTotal;
	}


	public double getAreaAdjoining() {
		return areaAdjoining;
	}


	public void setAreaAdjoining(double areaAdjoining) {
		this.areaAdjoining = areaAdjoining;
	}


	public double getAreaExterior() {
		return areaExterior;
	}


	public void setAreaExterior(double areaExterior) {
		this.areaExterior = areaExterior;
	}

	
}
