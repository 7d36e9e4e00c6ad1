<?xml version="1.0" encoding="UTF-8"?>
<!-- A report mail: each element of the report as a row of name and text, each entry as a table of its own. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8"/>
    <xsl:template match="/*">
        <html>
            <body>
                <table>
                    <xsl:for-each select="*[not(*)]">
                        <tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr>
                    </xsl:for-each>
                </table>
                <xsl:for-each select="*[*]">
                    <h3><xsl:value-of select="name()"/></h3>
                    <table>
                        <xsl:for-each select=".//*[not(*)]">
                            <tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr>
                        </xsl:for-each>
                    </table>
                </xsl:for-each>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
