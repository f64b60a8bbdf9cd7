#!/bin/bash
# Starts the API stand-in server for a person: bash stubs/stubserver/run.sh [port]  (default 8089).
# Compiles stubs/stubserver into /tmp/stubserver against Gson from the local Maven repository (after one
# `mvn test`, or the class path given in STUBSERVER_CP), then runs it on 127.0.0.1 until Ctrl-C.
set -e
cd "$(dirname "$0")/../.."
CP=${STUBSERVER_CP:-$(ls ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar)}
OUT=/tmp/stubserver
rm -rf "$OUT" && mkdir -p "$OUT"
javac -nowarn -d "$OUT" -cp "$CP" stubs/stubserver/*.java
cp stubs/stubserver/data.json "$OUT/stubserver/"
exec java -cp "$OUT:$CP" stubserver.ApiServer "${1:-8089}"
