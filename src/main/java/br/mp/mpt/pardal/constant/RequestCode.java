/*
 * Gives each request kind a fixed integer through valor() that does not depend on ordinal;
 * FALHA_CONEXAO returns 9000 although its ordinal is 7.
 */
package br.mp.mpt.pardal.constant;

public enum RequestCode {
	
	NOVA_DENUNCIA(1),
	RASTREAR_PROCESSO(2),
	TIRAR_FOTO(3),
	GRAVAR_VIDEO(4),
	NOVO_DENUNCIADO(5),
	EDITAR_DENUNCIADO(6),
	APAGAR_DENUNCIADO(7),	
	FALHA_CONEXAO(9000);
	
	private int valor;	
	  
    RequestCode(int valor) {  
        this.valor = valor;  
    }  
  
    public int valor() {  
        return valor;  
    }
}
