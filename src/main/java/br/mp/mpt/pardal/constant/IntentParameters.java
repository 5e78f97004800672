/*
 * Plain enum of parameter keys for denunciante, denunciado, protocol, procedure, unit, secrecy and
 * action.
 */
package br.mp.mpt.pardal.constant;

public enum IntentParameters {
	DENUNCIANTE_ID,
	DENUNCIANTE_UF,
	DENUNCIANTE_ACOMPANHA_EMAIL,
	DENUNCIADO_ID,
	DENUNCIADO_CIDADE,
	DENUNCIADO_UF,
	PROTOCOLO,
	PROCEDIMENTO,
	UNIDADE,
	SIGILO,
	ACTION;
}
