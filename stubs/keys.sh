#!/usr/bin/env bash
# Makes the stand-ins' TLS key on this machine (no key is committed): target/stubs/server.p12
# (key and certificate, for StandIns.java) and target/stubs/trust.p12 (the certificate alone, the
# trust store that pom.xml gives the test JVM). The certificate names every host in stubs/hosts
# and is made again when that file changes. Run by the build (pom.xml) before the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/stubs
[[ -f $out/trust.p12 && $out/trust.p12 -nt stubs/hosts ]] && exit 0
mkdir -p $out
rm -f $out/server.p12 $out/trust.p12
keytool=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
names=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf ",dns:%s", $i}' stubs/hosts)
$keytool -genkeypair -keystore $out/server.p12 -storepass standins -alias standins -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=standins -ext "SAN=${names#,}" 2>/dev/null
$keytool -exportcert -keystore $out/server.p12 -storepass standins -alias standins -rfc |
    $keytool -importcert -noprompt -keystore $out/trust.p12 -storepass standins -alias standins >/dev/null 2>&1
