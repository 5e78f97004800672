/*
 * Two person types, each with a one-letter code and a display name. list returns the names in
 * declaration order, and fromCode and fromNome look up by exact, case-sensitive match.
 */
package br.mp.mpt.pardal.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum TipoPessoa implements Serializable {
	
	JURIDICA("J", "Jurídica"),
	FISICA("F", "Física");
	
	private final String code;
	private final String nome;
	
	private TipoPessoa(String code, String nome) {
		this.code = code;
		this.nome = nome;
	}

	public String code() {
		return code;
	}
	
	public String nome(){
		return nome;
	}
	
	public static List<String> list(){
		List<String> result = new ArrayList<String>();
		for(TipoPessoa tp : TipoPessoa.values()){
			result.add(tp.nome());
		}
		return result;
	}
	
	/**
	 * Unknown codes return null, and so does a null argument, since equals(null) is false;
	 * fromCode("f") is also null.
	 */
	public static TipoPessoa fromCode(String string){
		for(TipoPessoa tp : TipoPessoa.values()){
			if(tp.code().equals(string)){
				return tp;
			}
		}
		return null;
	}
	
	public static TipoPessoa fromNome(String string){
		for(TipoPessoa tp : TipoPessoa.values()){
			if(tp.nome().equals(string)){
				return tp;
			}
		}
		return null;
	}
}
