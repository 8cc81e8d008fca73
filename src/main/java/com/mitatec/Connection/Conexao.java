package com.mitatec.Connection;

/**
 * Objeto primário para trabalhar com a conexão HttpURLConnection (HttpUrlConnection),
 * tendo em vista que através dela podemos receber uma confirmação em 'booleano' através do
 * próprio site que está usando.
 */
public class Conexao
{
    /**
     * No code in this class changes it.
     */
    public String status = "SEM STATUS";

    /**
     * Written by the connection threads and read by the screen. ThreadConsultaPontuacao and
     * ThreadValidarInsercaoPersonagem reset it to false at the start of run().
     */
    private boolean deuErroConexao = false;

    /**
     * Retornar o estado de erro de conexão.
     * @return <i>true</i> se houve erro de conexão, ou <i>false</i> para sem novidade.
     */
    public boolean getErroConexao() { return deuErroConexao; }

    /**
     * Setar erro de conexão.
     * @param erro <i>Boolean</i> 'true' para erro de conexão na ligação com o Banco de Dados, resposta em 'false' para nenhum.
     */
    public void setErroConexao(boolean erro) { this.deuErroConexao = erro; }
}
