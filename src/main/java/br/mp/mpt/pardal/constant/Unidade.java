/*
 * Enumerates units, some labelled with two state abbreviations, each paired with a number and a
 * display label. toString returns the label, so the labels are what listSigla lists and what
 * fromString compares.
 */
package br.mp.mpt.pardal.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum Unidade implements Serializable {
	
	ACRO(14,"AC/RO"),
	AL(19,"AL"),
	AMRR(11,"AM/RR"),
	BA(5,"BA"),
	CE(7,"CE"),
	DFTO(10,"DF/TO"),
	ES(17,"ES"),
	GO(18,"GO"),
	MA(16,"MA"),
	MG(3,"MG"),
	MS(24,"MS"),
	MT(23,"MT"),
	PA(8,"PA"),
	PB(13,"PB"),
	PE(6,"PE"),
	PI(22,"PI"),
	PR(9,"PR"),
	RJ(1,"RJ"),
	RN(21,"RN"),
	RS(4,"RS"),
	SC(12,"SC"),
	SE(20,"SE"),
	SP(2,"SP"),
	SPI(15,"SP(interior)");
	
	private final int prtCode;
	private final String label;	
	
	private Unidade(int prtCode, String label){
		this.prtCode = prtCode;
		this.label = label;
	}
	
	/**
	 * getPRTJurisdicionante and getCode return the same number.
	 */
	public int getPRTJurisdicionante(){
		return prtCode;
	}
	
	/**
	 * Returns labels rather than constant names, in declaration order, so "AC/RO" comes first.
	 */
	public static List<String> listSigla(){
		List<String> result = new ArrayList<String>();
		for (Unidade uf : values()){
			result.add(uf.getLabel());
		}
		return  result;
	}
	
	/**
	 * Matches the label, not the constant name: "SP(interior)" finds SPI, while "SPI" or null
	 * returns null.
	 */
	public static Unidade fromString(String string){
		for (Unidade uf : Unidade.values()){
			if(uf.toString().equals(string)){
				return uf;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {		
		return label;
	}

	public String getLabel() {
		return label;
	}

	public int getCode() {
		return prtCode;
	}	
}
