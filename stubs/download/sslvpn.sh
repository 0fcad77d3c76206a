#!/bin/sh
# Stand-in for the VPN service: sslvpn.sh <installPath> <downloadPath> start
# succeeds when installPath holds the client library.
[ -f "${1}libgwuimng.so" ]
