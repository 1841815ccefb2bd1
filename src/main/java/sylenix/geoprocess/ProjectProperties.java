package sylenix.geoprocess;

import java.util.Hashtable;

/**
 * Holds settings for a project run: integer building attributes, file and folder paths, and a
 * table from string keys to Double values. The constructor sets every integer field to -1, so a
 * getter returns -1 until its setter runs. Path strings stay null until set, and the table starts
 * empty. Fields are package-visible, so same-package code can bypass the accessors.
 */
public class ProjectProperties {
	
	/**
	 * All integers, unlike the double and String fields of the same names in BuildingInfo; the
	 * constructor sets each one to -1.
	 */
	int grossFloorArea;
	int protectionDegree;
	int numberOfFloors;
	int roofArea;
	int buildingUse;
	int footPrintArea;
	int totalHeight;
	int yearOfConstruction;
	/**
	 * The initializer and the constructor both give -1, so the value is the same whichever runs
	 * last.
	 */
	int buildingID=-1;
	
	/**
	 * No defaults: each of these stays null until its setter is called.
	 */
	String logFileName;
	String lidarDTMFolder;
	String lidarDSMFolder;
	String shpFilename;
	String referentialSpace;
	String folderProject;
	
	/**
	 * A Hashtable rejects null keys and null values with NullPointerException. The getter returns
	 * the live table, and the setter replaces it with the caller's instance.
	 */
	Hashtable<String, Double> htMappingUsos_Alturas = new Hashtable<String, Double>();
	
	/**
	 * Also set to -1 by the constructor, although only energySystem has an initializer.
	 */
	int boilerPower;
	int numberOfDwellings;
	int numberOfBoiler;
	int boilerType;
	int energySystem = -1;
	
	/**
	 * Sets every integer field to -1; a new int field added here needs the same line to share that
	 * "unset" marker.
	 */
	public ProjectProperties()
	{		
		this.grossFloorArea = -1;
		this.protectionDegree = -1;
		this.numberOfFloors = -1;
		this.roofArea = -1;
		this.buildingUse = -1;
		this.footPrintArea = -1;
		this.totalHeight = -1;
		this.yearOfConstruction = -1;
		this.buildingID=-1;
		this.boilerPower = -1;
		this.numberOfDwellings = -1;
		this.numberOfBoiler = -1;
		this.boilerType = -1;
		this.energySystem = -1;
	}

	/**
	 * Like every int getter here, returns -1 until the setter is called.
	 */
	public int getGrossFloorArea() {
		return grossFloorArea;
	}


	public void setGrossFloorArea(int grossFloorArea) {
		this.grossFloorArea = grossFloorArea;
	}


	public int getProtectionDegree() {
		return protectionDegree;
	}


	public void setProtectionDegree(int protectionDegree) {
		this.protectionDegree = protectionDegree;
	}


	public int getNumberOfFloors() {
		return numberOfFloors;
	}


	public void setNumberOfFloors(int numberOfFloors) {
		this.numberOfFloors = numberOfFloors;
	}


	public int getRoofArea() {
		return roofArea;
	}


	public void setRoofArea(int roofArea) {
		this.roofArea = roofArea;
	}


	public int getBuildingUse() {
		return buildingUse;
	}


	public void setBuildingUse(int buildingUse) {
		this.buildingUse = buildingUse;
	}


	public int getFootPrintArea() {
		return footPrintArea;
	}


	public void setFootPrintArea(int footPrintArea) {
		this.footPrintArea = footPrintArea;
	}


	public int getTotalHeight() {
		return totalHeight;
	}


	public void setTotalHeight(int totalHeight) {
		this.totalHeight = totalHeight;
	}


	public int getYearOfConstruction() {
		return yearOfConstruction;
	}


	public void setYearOfConstruction(int yearOfConstruction) {
		this.yearOfConstruction = yearOfConstruction;
	}

	public int getBuildingID() {
		return buildingID;
	}

	public void setBuildingID(int buildingID) {
		this.buildingID = buildingID;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public String getLidarDTMFolder() {
		return lidarDTMFolder;
	}

	public void setLidarDTMFolder(String lidarDTMFolder) {
		this.lidarDTMFolder = lidarDTMFolder;
	}

	public String getLidarDSMFolder() {
		return lidarDSMFolder;
	}

	public void setLidarDSMFolder(String lidarDSMFolder) {
		this.lidarDSMFolder = lidarDSMFolder;
	}

	public String getShpFilename() {
		return shpFilename;
	}

	public void setShpFilename(String shpFilename) {
		this.shpFilename = shpFilename;
	}

	public String getReferentialSpace() {
		return referentialSpace;
	}

	public void setReferentialSpace(String referentialSpace) {
		this.referentialSpace = referentialSpace;
	}

	public String getFolderProject() {
		return folderProject;
	}

	public void setFolderProject(String folderProject) {
		this.folderProject = folderProject;
	}

	public Hashtable<String, Double> getHtMappingUsos_Alturas() {
		return htMappingUsos_Alturas;
	}

	/**
	 * Swaps in the caller's table; entries put into the old one are no longer seen.
	 */
	public void setHtMappingUsos_Alturas(Hashtable<String, Double> htMappingUsos_Alturas) {
		this.htMappingUsos_Alturas = htMappingUsos_Alturas;
	}

	public int getBoilerPower() {
		return boilerPower;
	}

	public void setBoilerPower(int boilerPower) {
		this.boilerPower = boilerPower;
	}

	public int getNumberOfDwellings() {
		return numberOfDwellings;
	}

	public void setNumberOfDwellings(int numberOfDwellings) {
		this.numberOfDwellings = numberOfDwellings;
	}

	public int getNumberOfBoiler() {
		return numberOfBoiler;
	}

	public void setNumberOfBoiler(int numberOfBoiler) {
		this.numberOfBoiler = numberOfBoiler;
	}

	public int getBoilerType() {
		return boilerType;
	}

	public void setBoilerType(int boilerType) {
		this.boilerType = boilerType;
	}

	public int getEnergySystem() {
		return energySystem;
	}

	public void setEnergySystem(int energySystem) {
		this.energySystem = energySystem;
	}
	
	
}
