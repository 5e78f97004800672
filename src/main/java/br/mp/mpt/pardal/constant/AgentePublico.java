/*
 * Lists kinds of public agent, each with a numeric code and a display label. toString returns the
 * label, so fromString matches labels, for example "PM/PC" gives PMPC, and returns null for an
 * unknown or null string.
 */
package br.mp.mpt.pardal.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum AgentePublico implements Serializable {
	
	MTE(1, "MTE"),
	MP(2, "MP"),
	PRF(3, "PRF"),
	CEREST(4, "CEREST"),
	PF(5, "PF"),
	PMPC(6, "PM/PC"),
	JUSTICA(7, "Justiça"),
	OUTROS(9999, "OUTROS");
	
	private final int code;
	private final String label;
	
	private AgentePublico(int code, String label){
		this.code = code;
		this.label = label;
	}
	
	/**
	 * Labels come back in declaration order, ending with OUTROS.
	 */
	public static List<String> listLabel() {
		List<String> result = new ArrayList<String>();
		for (AgentePublico ap : values()){
			result.add(ap.getLabel());
		}
		return  result;
	}
	
	public static AgentePublico fromString(String string){
		for (AgentePublico ap : AgentePublico.values()){
			if(ap.toString().equals(string)){
				return ap;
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
		return code;
	}	

}
