/*
 * Maps each of the 27 state abbreviations to a number, and several states share one: AC and RO
 * both give 14, and AP and PA both give 8. listSigla returns the constant names in declaration
 * order.
 */
package br.mp.mpt.pardal.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum UnidadeFederativa implements Serializable {
	
	AC(14),
	AL(19),
	AM(11),
	AP(8),
	BA(5),
	CE(7),
	DF(10),
	ES(17),
	GO(18),
	MA(16),
	MG(3),
	MS(24),
	MT(23),
	PA(8),
	PB(13),
	PE(6),
	PI(22),
	PR(9),
	RJ(1),
	RN(21),
	RO(14),
	RR(11),
	RS(4),
	SC(12),
	SE(20),
	SP(2),
	TO(10);
	
	private final int prtCode;
	
	private UnidadeFederativa(int prtCode){
		this.prtCode = prtCode;
	}
	
	public int getPRTJurisdicionante(){
		return prtCode;
	}
	
	public static List<String> listSigla(){
		List<String> result = new ArrayList<String>();
		for (UnidadeFederativa uf : values()){
			result.add(uf.name());
		}
		return  result;
	}
	
}
